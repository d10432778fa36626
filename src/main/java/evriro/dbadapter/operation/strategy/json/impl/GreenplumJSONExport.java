package evriro.dbadapter.operation.strategy.json.impl;

/**
 * Greenplum's export: PostgreSQL's, reading the templates under sql/greenplum/.
 */
public class GreenplumJSONExport extends PostgreSQLJSONExport {
}
