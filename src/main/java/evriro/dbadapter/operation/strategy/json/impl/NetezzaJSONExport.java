package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

/**
 * Builds Netezza metadata queries from the templates under sql/netezza/: the server's databases,
 * and in each one, named as a quoted identifier, its tables, views and procedures by schema. It
 * has no synonyms, database links or history here.
 */
public class NetezzaJSONExport extends AbstractJSONExport {

	@Override
	protected String databasesSql(TSQLDataSource datasource) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "database.sql");
	}

	@Override
	protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase(datasource, "schema.sql", database);
	}

	@Override
	protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase(datasource, "query.sql", database);
	}

	@Override
	protected String queriesPSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase(datasource, "procedure.sql", database);
	}

	@Override
	protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
		return null;
	}

	@Override
	protected String dbLinksSql(TSQLDataSource datasource, String database) {
		return null;
	}

	@Override
	protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
		return false;
	}

	/** The template with every %s replaced by the database quoted as an identifier, "name". */
	private static String inDatabase(TSQLDataSource datasource, String file, String database) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), file)
				.replace("%s", "\"" + database.replace("\"", "\"\"") + "\"");
	}
}
