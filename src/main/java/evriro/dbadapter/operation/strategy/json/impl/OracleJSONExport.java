package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Oracle's export, from the templates under sql/oracle/: the one database, and the tables,
 * views, stored code, synonyms and database links of the schemas that Oracle does not maintain.
 */
public class OracleJSONExport extends AbstractJSONExport {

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
