package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.util.SQLFileUtil;

/**
 * Azure SQL's export: SQL Server's, for the one database connected to (sql/azuresql/database.sql).
 */
public class AzureSQLJSONExport extends SqlServerJSONExport {

	@Override
	protected String databasesSql(TSQLDataSource datasource) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "database.sql");
	}
}
