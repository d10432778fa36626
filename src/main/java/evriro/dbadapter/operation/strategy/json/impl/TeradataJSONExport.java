package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

/**
 * Builds Teradata metadata queries from the templates under sql/teradata/: the databases outside
 * the system ones, and in one query for all of them their tables and views, and in another the
 * text of their views, macros and procedures. Teradata has no schemas; it has no synonyms,
 * database links or history here.
 */
public class TeradataJSONExport extends AbstractJSONExport {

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
		return null;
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
}
