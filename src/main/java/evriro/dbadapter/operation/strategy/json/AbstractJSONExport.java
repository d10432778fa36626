package evriro.dbadapter.operation.strategy.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.DbSchemaSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.constant.SystemConstant;
import evriro.dbadapter.model.TableEx;
import evriro.dbadapter.operation.DbOperationService;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Column;
import evriro.gsqlparser.dlineage.metadata.DBLink;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Procedure;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.gsqlparser.dlineage.metadata.Synonym;
import evriro.sqlflow.ingester.library.tools.SqlUtil;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.ReflectionUtils;

/**
 * Exports a server's metadata as JSON from the vendor's catalog queries, by default its templates
 * under sql/&lt;category&gt;/ (database.sql, schema.sql, query.sql, procedure.sql, synonym.sql,
 * dblink.sql). For each database that databasesSql lists (its first column) and the filters keep, it reads:
 * <ul>
 * <li>tablesSql: a row a column, labelled schema_name, table_name, table_type ("table", "view" or
 * another kind), column_name and data_type; a table without columns gives one row with no column;</li>
 * <li>queriesSql and queriesPSql: the source of views and routines, labelled schema_name, name,
 * type ("view", "procedure", "function", "trigger") and source_code; rows of one object are joined
 * in order;</li>
 * <li>synonymsSql: schema_name, name, source_schema, source_name, source_dblink;</li>
 * <li>dbLinksSql: name, host, owner, user_name.</li>
 * </ul>
 * A null SQL reads nothing. A row labelled database_name belongs to that database only, so one
 * query may cover all of them (it is run once). A row without schema_name sits in the database
 * itself. The filters are applied here too: the source's databases, its schemas (an entry "schema",
 * or "db.schema" for that schema in that database only, "%" and "_" matching as in LIKE), and its
 * extracted views and stored procedures.
 */
public abstract class AbstractJSONExport implements DbOperationService<String> {

    /** Leaves out the fields marked JsonIgnore, such as TableEx's database and schema names. */
    private static final PropertyFilter JSON_IGNORE = (object, name, value) -> {
        Field field = ReflectionUtils.findField(object.getClass(), name);
        return field == null || !field.isAnnotationPresent(JsonIgnore.class);
    };

    protected String databasesSql(TSQLDataSource datasource) {
        return template(datasource, "database.sql", null);
    }

    protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
        return template(datasource, "schema.sql", database);
    }

    protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
        return template(datasource, "query.sql", database);
    }

    protected String queriesPSql(TSQLDataSource datasource, String database, String schema) {
        return template(datasource, "procedure.sql", database);
    }

    protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
        return template(datasource, "synonym.sql", database);
    }

    protected String dbLinksSql(TSQLDataSource datasource, String database) {
        return template(datasource, "dblink.sql", database);
    }

    /** Adds the server's query history to the metadata; false when the vendor or the source has none. */
    protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
        return false;
    }

    /**
     * The vendor's template sql/&lt;category&gt;/&lt;file&gt;, each %s replaced by the database quoted as
     * an identifier; null when the vendor has no such template.
     */
    protected String template(TSQLDataSource datasource, String file, String database) {
        if (!new ClassPathResource("sql/" + datasource.getDbCategory() + "/" + file).exists()) {
            return null;
        }
        String sql = SQLFileUtil.readSqlContent(datasource.getDbCategory(), file);
        return database == null ? sql : sql.replace("%s", quote(database));
    }

    /** The name quoted as an identifier, "name", the quote doubled inside. */
    protected String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Throws IllegalStateException, with the driver's message, when the server cannot be read.
     */
    @Override
    public String operate(TSQLDataSource datasource) {
        Sqlflow metadata = new Sqlflow();
        metadata.setCreatedBy(SystemConstant.name + " " + SystemConstant.version);
        Server server = new Server();
        server.setName(datasource.getHostName());
        server.setDbVendor(datasource.getDbVendor().name());
        metadata.appendServer(server);
        Map<String, List<Map<String, String>>> read = new HashMap<>();
        Connection connection = null;
        try {
            connection = datasource.getConnection();
            for (Map<String, String> row : rows(connection, databasesSql(datasource))) {
                String database = row.values().iterator().next();
                if (!keepDatabase(datasource, database)) {
                    continue;
                }
                Database db = new Database();
                db.setName(database);
                server.appendDatabase(db);
                readTables(datasource, db, tableRows(datasource, connection, database, read));
                readQueries(datasource, server, db, connection, queriesSql(datasource, database, null), read);
                readQueries(datasource, server, db, connection, queriesPSql(datasource, database, null), read);
                readSynonyms(datasource, server, db, ofDatabase(connection, synonymsSql(datasource, database, null), database, read));
                for (Map<String, String> link : rows(connection, dbLinksSql(datasource, database))) {
                    DBLink dbLink = new DBLink();
                    dbLink.setName(link.get("name"));
                    dbLink.setHost(text(link.get("host")));
                    dbLink.setOwner(text(link.get("owner")));
                    dbLink.setUserName(text(link.get("user_name")));
                    if (server.getDbLinks() == null) {
                        server.setDbLinks(new ArrayList<>());
                    }
                    server.getDbLinks().add(dbLink);
                }
            }
            exportHistory(metadata, datasource);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return JSON.toJSONString(metadata, JSON_IGNORE, SerializerFeature.PrettyFormat);
    }

    /** The rows of tablesSql for the database; a vendor without catalog views builds them itself. */
    protected List<Map<String, String>> tableRows(TSQLDataSource datasource, Connection connection, String database,
            Map<String, List<Map<String, String>>> read) throws SQLException {
        return ofDatabase(connection, tablesSql(datasource, database, null), database, read);
    }

    private void readTables(TSQLDataSource datasource, Database db, List<Map<String, String>> rows) {
        Map<String, TableEx> tables = new HashMap<>();
        for (Map<String, String> row : rows) {
            String schema = row.get("schema_name");
            String type = row.get("table_type") == null ? "table" : row.get("table_type").toLowerCase();
            if (!keepSchema(datasource, db.getName(), schema)
                    || ("view".equals(type) && !keepObject(datasource.getExtractedViews(), row.get("table_name")))) {
                continue;
            }
            TableEx table = tables.get(schema + "." + row.get("table_name"));
            if (table == null) {
                table = new TableEx();
                table.setDatabaseName(db.getName());
                table.setSchemaName(schema);
                table.setName(row.get("table_name"));
                table.setType(type);
                table.setColumns(new ArrayList<>());
                tables.put(schema + "." + table.getName(), table);
                holder(db, schema).appendTable(table);
            }
            if (row.get("column_name") != null) {
                Column column = new Column();
                column.setName(row.get("column_name"));
                column.setDataType(row.get("data_type"));
                table.getColumns().add(column);
            }
        }
    }

    private void readQueries(TSQLDataSource datasource, Server server, Database db, Connection connection, String sql,
            Map<String, List<Map<String, String>>> read) throws SQLException {
        Map<String, Query> queries = new HashMap<>();
        for (Map<String, String> row : ofDatabase(connection, sql, db.getName(), read)) {
            String schema = row.get("schema_name");
            String type = row.get("type") == null ? "procedure" : row.get("type").toLowerCase();
            String[] filter = "view".equals(type) ? datasource.getExtractedViews() : datasource.getExtractedStoredProcedures();
            if (!keepSchema(datasource, db.getName(), schema) || !keepObject(filter, row.get("name"))) {
                continue;
            }
            String key = schema + "." + row.get("name") + "." + type;
            Query query = queries.get(key);
            if (query != null) {
                query.setSourceCode(query.getSourceCode() + text(row.get("source_code")));
                continue;
            }
            query = new Query();
            query.setDatabase(db.getName());
            query.setSchema(schema);
            query.setName(row.get("name"));
            query.setType(type);
            query.setGroupName("");
            query.setSourceCode(text(row.get("source_code")));
            queries.put(key, query);
            if (server.getQueries() == null) {
                server.setQueries(new ArrayList<>());
            }
            server.getQueries().add(query);
            if (!"view".equals(type)) {
                Procedure procedure = new Procedure();
                procedure.setName(query.getName());
                procedure.setType(type);
                holder(db, schema).appendProcedure(procedure);
            }
        }
    }

    private void readSynonyms(TSQLDataSource datasource, Server server, Database db, List<Map<String, String>> rows) {
        for (Map<String, String> row : rows) {
            String schema = row.get("schema_name");
            if (!keepSchema(datasource, db.getName(), schema)) {
                continue;
            }
            Synonym synonym = new Synonym();
            synonym.setName(row.get("name"));
            synonym.setSourceSchema(text(row.get("source_schema")));
            synonym.setSourceName(text(row.get("source_name")));
            synonym.setSourceDbLinkName(text(row.get("source_dblink")));
            Schema holder = holder(db, schema);
            if (holder.getSynonyms() == null) {
                holder.setSynonyms(new ArrayList<>());
            }
            holder.getSynonyms().add(synonym);
        }
    }

    /** The value, or "" for none: the merge compares these fields and needs them set. */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The schema of that name in the database, made on first use; the database itself for no schema. */
    public static Schema holder(Database db, String schema) {
        if (schema == null) {
            return db;
        }
        if (db.getSchemas() != null) {
            for (Schema s : db.getSchemas()) {
                if (schema.equals(s.getName())) {
                    return s;
                }
            }
        }
        Schema s = new Schema();
        s.setName(schema);
        db.appendSchema(null, s);
        return s;
    }

    /** The rows of the SQL that belong to the database; a SQL text already run is not run again. */
    private List<Map<String, String>> ofDatabase(Connection connection, String sql, String database,
            Map<String, List<Map<String, String>>> read) throws SQLException {
        List<Map<String, String>> rows = new ArrayList<>();
        if (sql != null && !read.containsKey(sql)) {
            read.put(sql, rows(connection, sql));
        }
        for (Map<String, String> row : read.getOrDefault(sql, rows)) {
            if (row.get("database_name") == null || row.get("database_name").equalsIgnoreCase(database)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Every row of the SQL, as column labels in lower case to values; none for a null SQL. */
    protected List<Map<String, String>> rows(Connection connection, String sql) throws SQLException {
        if (sql == null) {
            return new ArrayList<>();
        }
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            return rows(rs);
        }
    }

    /** Every row of the result, as column labels in lower case to values; the result is closed. */
    protected static List<Map<String, String>> rows(ResultSet rs) throws SQLException {
        List<Map<String, String>> rows = new ArrayList<>();
        try (ResultSet result = rs) {
            ResultSetMetaData meta = result.getMetaData();
            while (result.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i).toLowerCase(), result.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * A database is kept unless it is one of the source's system databases, or the source's
     * extracted databases do not name it, or (with none extracted) its excluded databases do.
     */
    protected boolean keepDatabase(TSQLDataSource datasource, String database) {
        if (!(datasource instanceof DatabaseSQLDataSource)) {
            return true;
        }
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) datasource;
        if (ds.getSystemDatabases() != null && matchesAny(ds.getSystemDatabases(), database)) {
            return false;
        }
        return keep(ds.getExtractedDatabases(), ds.getExcludedDatabases(), entries -> matchesAny(entries, database));
    }

    /**
     * The same rule for a schema of the database, by the entries of the source's schema filters.
     */
    protected boolean keepSchema(TSQLDataSource datasource, String database, String schema) {
        if (!(datasource instanceof DbSchemaSQLDataSource)) {
            return true;
        }
        DbSchemaSQLDataSource ds = (DbSchemaSQLDataSource) datasource;
        return keep(ds.getExtractedDbsSchemas(), ds.getExcludedDbsSchemas(), entries -> matchesSchema(entries, database, schema));
    }

    private static boolean keepObject(String[] extracted, String name) {
        if (extracted == null || extracted.length == 0) {
            return true;
        }
        String[] names = new String[extracted.length];
        for (int i = 0; i < extracted.length; i++) {
            String[] parts = SqlUtil.splitStr(extracted[i]);
            names[i] = parts[parts.length - 1];
        }
        return matchesAny(names, name);
    }

    /** Kept when the extracted entries match, or (with none extracted) the excluded ones do not. */
    private static boolean keep(String[] extracted, String[] excluded, Predicate<String[]> matches) {
        if (extracted != null && extracted.length > 0) {
            return matches.test(extracted);
        }
        return excluded == null || !matches.test(excluded);
    }

    /**
     * Whether an entry names the schema: "schema" alone (the database, where the row has no schema),
     * or "database.schema", whose first part must match the database and its second the schema.
     */
    private static boolean matchesSchema(String[] entries, String database, String schema) {
        for (String entry : entries) {
            String[] parts = SqlUtil.splitStr(entry);
            if (parts.length == 1 ? matches(parts[0], schema == null ? database : schema)
                    : parts.length > 1 && matches(parts[0], database) && matches(parts[1], schema)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the name matches an entry, "%" matching any text and "_" any one character. */
    protected static boolean matchesAny(String[] entries, String name) {
        for (String entry : entries) {
            if (matches(entry, name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String entry, String name) {
        StringBuilder regex = new StringBuilder();
        for (char c : entry.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return name != null && name.matches(regex.toString());
    }
}
