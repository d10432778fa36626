package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Builds Oracle metadata queries from the templates under sql/oracle/: the one database, the
 * tables, views, stored code, synonyms and database links of the schemas that Oracle does not
 * maintain. It has no history.
 */
public class OracleJSONExport extends AbstractJSONExport {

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
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "dblink.sql");
	}

	@Override
	protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
		return false;
	}

	/**
	 * The rows; a view's text comes as view_text, a LONG that SQL cannot concatenate, and is
	 * wrapped here as its CREATE VIEW statement in source_code.
	 */
	@Override
	protected List<Map<String, String>> rows(Connection connection, String sql) throws SQLException {
		List<Map<String, String>> rows = super.rows(connection, sql);
		for (Map<String, String> row : rows) {
			if (row.containsKey("view_text")) {
				row.put("source_code", "CREATE VIEW \"" + row.get("schema_name") + "\".\"" + row.get("name") + "\" AS\n"
						+ row.get("view_text"));
			}
		}
		return rows;
	}
}
