/*
 * Exports Redshift metadata into a Sqlflow model. After connecting, it builds one Server named
 * after the source host, loads mapping configs from the classpath file metadata.conf, and runs
 * four catalog queries. The rows of these queries fill the server's databases, schemas, tables,
 * columns and view queries. Each query is paired with a config by key, and the config's type
 * decides whether its rows describe table columns or view definitions. The queries run in order
 * and every row finds or creates entries by exact name, so a later row whose table name matches an
 * earlier view adds to that view entry instead of making a new table.
 */
package evriro.sqlflow.ingester.datasource.redshift;

import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.TCustomSqlStatement;
import evriro.gsqlparser.TGSqlParser;
import evriro.gsqlparser.dlineage.metadata.Column;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.gsqlparser.dlineage.metadata.Table;
import evriro.sqlflow.ingester.library.csv.CSVConfig;
import evriro.sqlflow.ingester.library.csv.CSVUtils;
import evriro.sqlflow.ingester.library.csv.Replace;
import evriro.sqlflow.ingester.library.domain.DataSource;
import evriro.sqlflow.ingester.library.inf.SqlflowMetadataExporterInf;
import evriro.sqlflow.ingester.library.jdbc.ConnectionProperties;
import evriro.sqlflow.ingester.library.result.Result;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.CollectionUtils;

public class RedShiftExporter extends SqlflowMetadataExporterInf{

	@Override
	public Result<Sqlflow> exporterMetadata(DataSource source) {

		Result<Boolean> con = connection(source);
		try {
			// A non-200 connection result ends the export with that code and message, and
			// disconnection still runs in finally.
			if(con.getCode() != 200)
			{
				System.out.println(con.getMsg());
				return Result.error(con.getCode(), con.getMsg());
			}
				
			System.out.println("createSQLFlow begin");
			Sqlflow sqlFlow = createSQLFlow(source);
			Server server = new Server();
			server.setName(source.getHostname());
			server.setDbVendor(source.getDbVendor().getName());
			sqlFlow.appendServer(server);
			
			ClassPathResource resource = new ClassPathResource("metadata.conf");
			
			System.out.println("getCsvConf: begin");
			Map<String, CSVConfig> csvConfMaps = CSVUtils.getCsvConf(resource.getInputStream());
			
			System.out.println("execOneResultSet: begin");
			// An empty database list and query list are set up here because execOneResultSet
			// appends to server.getDatabases() and server.getQueries().
			server.setDatabases(new ArrayList<>());
			server.setQueries(new ArrayList<>());
			// When the pg_views configs are of type view, their view entries exist before the two
			// column passes run. Those passes can then find the views by name and add the columns
			// to them.
			this.execOneResultSet(server,"select * from pg_views where schemaname in ('pg_catalog', 'pg_internal', 'information_schema')", csvConfMaps.get("pg_views_generic"));
			this.execOneResultSet(server,"select * from pg_views where schemaname not in ('pg_catalog', 'pg_internal', 'information_schema')", csvConfMaps.get("pg_views_private"));
			this.execOneResultSet(server,"SELECT * FROM svv_external_columns", csvConfMaps.get("svv_external_columns"));
			
			this.execOneResultSet(server,"SELECT * FROM SVV_COLUMNS", csvConfMaps.get("svv_columns"));
			return Result.success(sqlFlow);
		
		} catch (SQLException | IOException e) {
			e.printStackTrace();
			return Result.error(500, e.getMessage());
		}finally {
			this.disconnection();
		}
		
	}


	@Override
	public ConnectionProperties getConnectionProperties(DataSource source) {
		ConnectionProperties properties = new ConnectionProperties();
		
		properties.setJDBC_DRIVER("com.amazon.redshift.jdbc42.Driver");
		String url="jdbc:redshift://"+source.getHostname()+":"+source.getPort()+"/"+source.getDatabase()+"?ssl=true";
		System.out.println("jdbc url:"+url);
		properties.setJDBC_URL(url);
		properties.setJDBC_USER(source.getAccount());
		properties.setJDBC_PASS(source.getPassword());
		
		return properties;
	}
	
	/**
	 * Rows are handled according to the config type. "table" rows add a database, schema, table
	 * and column. "view" rows add a view entry in its schema and a Query holding its definition. Any
	 * other type is ignored. One parser is reused for every row.
	 */
	private void execOneResultSet(Server server,String sqlStr,CSVConfig csvConfig) throws SQLException {
		System.out.println("execOneResultSet: "+sqlStr);
		TGSqlParser sqlparser = new TGSqlParser(EDbVendor.dbvredshift);
		ResultSet rs = executor.executeQuery(sqlStr);
		while (rs.next())
		{
			if(csvConfig.getType().equals("table"))
			{
				// Each field starts as the configured column title. Only when both the title and
				// the index are set is the value read from the row, by title, and then passed
				// through each replace pair in order. With no index, the title itself is the
				// value, so a title of dev yields database dev for every row.
				String database = csvConfig.getDatabase_col_title();
				if(database != null && csvConfig.getDatabase_col_index() != null) {
					database = rs.getString(csvConfig.getDatabase_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getDatabase_col_replace())) {
						for(Replace replace: csvConfig.getDatabase_col_replace()) {
							// replaceAll treats getS as a regular expression and getT as a
							// replacement, so $n in getT refers to a captured group.
							database = database.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
				
				String schema = csvConfig.getSchema_col_title();
				if(schema != null && csvConfig.getSchema_col_index() != null) {
					schema = rs.getString(csvConfig.getSchema_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getSchema_col_replace())) {
						for(Replace replace: csvConfig.getSchema_col_replace()) {
							schema = schema.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
				
				String tablename = csvConfig.getTable_col_title();
				if(tablename != null && csvConfig.getTable_col_index() != null){
					tablename = rs.getString(csvConfig.getTable_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getTable_col_replace())) {
						for(Replace replace: csvConfig.getTable_col_replace()) {
							tablename  = tablename.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
			
				String columnname = csvConfig.getColumn_col_title();
				if(columnname != null && csvConfig.getColumn_col_index() != null) {
					columnname = rs.getString(csvConfig.getColumn_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getColumn_col_replace())) {
						for(Replace replace: csvConfig.getColumn_col_replace()) {
							columnname = columnname.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
				
				String datatype = csvConfig.getDatatype_col_title();
				if(datatype != null && csvConfig.getDatatype_col_index() != null) {
					datatype = rs.getString(csvConfig.getDatatype_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getDatatype_col_replace())) {
						for(Replace replace: csvConfig.getDatatype_col_replace()) {
							datatype = datatype.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
				
				//find or create the database, schema, table and column
				Database db = new Database();
				// Lookups are linear and use exact names. Tables are keyed by name within their
				// schema of the database.
				boolean bHas = false;
				for(Database db2 : server.getDatabases()) {
					if(database.equals(db2.getName())) {
						db = db2;
						bHas = true;
						break;
					}
				}
				if(!bHas) {
					db.setName(database);
					db.setTables(new ArrayList<>());
					server.getDatabases().add(db);
				}
				
				// The table is looked up in the Schema that holder returns for this database and
				// schema name.
				Schema sch = AbstractJSONExport.holder(db, schema);
				Table table = new Table();
				bHas = false;
				for(Table table2 : sch.getTables()) {
					if(tablename.equals(table2.getName())) {
						table = table2;
						bHas = true;
						break;
					}
				}
				if(!bHas){
					table.setName(tablename);
					table.setType("table");
					table.setColumns(new ArrayList<>());
					sch.getTables().add(table);
				}
				
				// A column that is already present keeps its first data type, and repeated rows
				// for it add nothing.
				Column col = new Column();
				bHas = false;
				for(Column col2 : table.getColumns()) {
					if(columnname.equals(col2.getName())) {
						col = col2;
						bHas = true;
						break;
					}
				}
				if(!bHas) {
					col.setName(columnname);
					col.setDataType(datatype);
					table.getColumns().add(col);
				}
					
			}else if(csvConfig.getType().equals("view"))
			{
				String database = csvConfig.getDatabase_col_title();
				if(database != null && csvConfig.getDatabase_col_index() != null) {
					database = rs.getString(csvConfig.getDatabase_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getDatabase_col_replace())) {
						for(Replace replace: csvConfig.getDatabase_col_replace()) {
							database = database.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
				
				// Unlike the table branch, schema stays null here unless both its title and its
				// index are configured.
				String schema = null;
				if(csvConfig.getSchema_col_title() != null && csvConfig.getSchema_col_index() != null) {
					schema = rs.getString(csvConfig.getSchema_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getSchema_col_replace())) {
						for(Replace replace: csvConfig.getSchema_col_replace()) {
							schema = schema.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
				
				String viewname = csvConfig.getView_col_title();
				if(viewname != null && csvConfig.getView_col_index() != null) {
					viewname = rs.getString(csvConfig.getView_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getView_col_replace())) {
						for(Replace replace: csvConfig.getView_col_replace()) {
							viewname = viewname.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
				
				String sql = null;
				if(csvConfig.getSql_col_title() != null && csvConfig.getSql_col_index() != null) {
					sql = rs.getString(csvConfig.getSql_col_title());
					if(!CollectionUtils.isEmpty(csvConfig.getSql_col_replace())) {
						for(Replace replace: csvConfig.getSql_col_replace()) {
							sql = sql.replaceAll(replace.getS(), replace.getT());
						}
					}
				}
				
				//find or create the database, schema and view
				Database db = new Database();
				// The database lookup matches the table branch: exact name match, creating a
				// database with an empty table list when none is found.
				boolean bHas = false;
				for(Database db2 : server.getDatabases()) {
					if(database.equals(db2.getName())) {
						db = db2;
						bHas = true;
						break;
					}
				}
				if(!bHas) {
					db.setName(database);
					db.setTables(new ArrayList<>());
					server.getDatabases().add(db);
				}
				
				Schema sch = AbstractJSONExport.holder(db, schema);
				Table table = new Table();
				bHas = false;
				for(Table table2 : sch.getTables()) {
					if(viewname.equals(table2.getName())) {
						table = table2;
						bHas = true;
						break;
					}
				}
				if(!bHas){
					table.setName(viewname);
					table.setType("view");
					// Views start with an empty column list, which the later column passes fill
					// when their table name matches.
					table.setColumns(new ArrayList<>());
					
					sch.getTables().add(table);
				}
				
				if(sql!=null) {
					//append one sql to metadata
					sqlparser.sqltext = sql;
					sqlparser.parse();
					if(sqlparser.sqlstatements.size() > 0) {
						TCustomSqlStatement stmt = sqlparser.sqlstatements.get(0);
						// If the parser reports a type name containing "create", the regex finds
						// "view", then the shortest text up to the view name with optional quotes,
						// and rewrites it to the qualified name. For example, CREATE VIEW
						// public.v1 AS select 1, with db dev and schema public, becomes CREATE
						// view dev.public.v1 AS select 1 under a "-- db=dev, schema=public" line.
						if(stmt.sqlstatementtype.name().toLowerCase().indexOf("create")!=-1) {
							// Pattern.quote makes the view name match literally, and
							// quoteReplacement stops a $ or backslash in the names from being read
							// as a group reference.
							sql = sql.replaceAll("(?i)view.+?([\"']*)"+Pattern.quote(viewname)+"([\"']*)", Matcher.quoteReplacement("view "+database+"."+schema+"."+viewname));
							sql = "-- db="+database+", schema="+schema+"\r\n"+sql.trim();
						}else{
							// Any other statement is taken as the view body and wrapped as create
							// view db.schema.name as <body>.
							sql = "-- db="+database+", schema="+schema+"\r\n"+"create view "+database+"."+schema+"."+viewname+" as "+sql.trim();
						}
					}else{
						// If parsing yields no statement, the text's own leading "create" decides
						// between the same two rewrites.
						if(!sql.trim().toLowerCase().startsWith("create")) {
							sql = "-- db="+database+", schema="+schema+"\r\n"+"create view "+database+"."+schema+"."+viewname+" as "+sql;
						}else {
							sql = sql.replaceAll("(?i)view.+?([\"']*)"+Pattern.quote(viewname)+"([\"']*)", Matcher.quoteReplacement("view "+database+"."+schema+"."+viewname));
							sql = "-- db="+database+", schema="+schema+"\r\n"+sql.trim();
						}
					}
					
					// A trailing semicolon is added when missing, so each stored source ends its
					// statement.
					if(!sql.endsWith(";")) {
						sql = sql+";";
					}
					sqlparser.sqltext = sql;
					sqlparser.parse();
					
					Query query = new Query();
					// The Query is appended before its fields are set; the list holds the same
					// object, so the later setters still reach it.
					server.getQueries().add(query);
					query.setDatabase(database);
					query.setType("view");
					query.setGroupName("");
					query.setSchema(schema);
					query.setName(viewname);
					query.setSourceCode(sql);
				}
			
				
			}
		}
	}

}
