package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

/**
 * Builds SQL Server metadata queries from the templates under sql/mssql/: the server's databases,
 * and in each one, named as a quoted identifier, its tables, views, routines and synonyms. It has
 * no database links and no history.
 */
public class SqlServerJSONExport extends AbstractJSONExport {

	@Override
	protected String databasesSql(TSQLDataSource datasource) {
		return SQLFileUtil.readSqlContent("mssql", "database.sql");
	}

	@Override
	protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase("schema.sql", database);
	}

	@Override
	protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase("query.sql", database);
	}

	@Override
	protected String queriesPSql(TSQLDataSource datasource, String database, String schema) {
		return null;
	}

	@Override
	protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase("synonym.sql", database);
	}

	@Override
	protected String dbLinksSql(TSQLDataSource datasource, String database) {
		return null;
	}

	@Override
	protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
		return false;
	}

	/** The template with every %s replaced by the database quoted as an identifier, [name]. */
	private static String inDatabase(String file, String database) {
		return SQLFileUtil.readSqlContent("mssql", file).replace("%s", "[" + database.replace("]", "]]") + "]");
	}
}
