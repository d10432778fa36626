package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

/**
 * Builds DB2 metadata queries from the templates under sql/db2/: the current server, and the
 * tables, views, routines and aliases (as synonyms) of the schemas outside SYS*. It has no
 * database links and no history.
 */
public class Db2JSONExport extends AbstractJSONExport {

	@Override
	protected String databasesSql(TSQLDataSource datasource) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "database.sql");
	}

	@Override
	protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "schema.sql");
	}

	@Override
	protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "query.sql");
	}

	@Override
	protected String queriesPSql(TSQLDataSource datasource, String database, String schema) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "procedure.sql");
	}

	@Override
	protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "synonym.sql");
	}

	@Override
	protected String dbLinksSql(TSQLDataSource datasource, String database) {
		return null;
	}

	@Override
	protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
		return false;
	}
}
