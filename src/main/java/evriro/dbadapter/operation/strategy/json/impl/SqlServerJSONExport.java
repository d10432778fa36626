package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;

/**
 * SQL Server's export: the databases from its category's database.sql, and in each one, named as
 * a quoted identifier, its tables, views, routines and synonyms from the templates under sql/mssql/.
 */
public class SqlServerJSONExport extends AbstractJSONExport {

	@Override
	protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase("schema.sql", database);
	}

	@Override
	protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase("query.sql", database);
	}

	@Override
	protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
		return inDatabase("synonym.sql", database);
	}

	/** The name quoted as an identifier, [name], the closing bracket doubled inside. */
	@Override
	protected String quote(String name) {
		return "[" + name.replace("]", "]]") + "]";
	}

	private String inDatabase(String file, String database) {
		return SQLFileUtil.readSqlContent("mssql", file).replace("%s", quote(database));
	}
}
