package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

/**
 * Builds MySQL metadata queries from the templates under sql/mysql/, each covering all of the
 * server's databases (MySQL's schemas); rows carry no schema. Database links, synonyms and
 * procedure queries return null, and history export always reports false.
 */
public class MySQLJSONExport extends AbstractJSONExport {

	@Override
	protected String databasesSql(TSQLDataSource datasource) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "database.sql");
	}

	@Override
	protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "table.sql");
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

	/** A database is also dropped when the schema filters, which name MySQL's databases, leave it out. */
	@Override
	protected boolean keepDatabase(TSQLDataSource datasource, String database) {
		return super.keepDatabase(datasource, database) && keepSchema(datasource, database, null);
	}
}
