package evriro.dbadapter.operation.strategy.json.impl;

/**
 * Azure SQL's export: SQL Server's, for the one database connected to (sql/azuresql/database.sql).
 */
public class AzureSQLJSONExport extends SqlServerJSONExport {
}
