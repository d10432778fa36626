package evriro.dbadapter.operation.strategy.json.impl;

/**
 * Redshift's export: PostgreSQL's, reading the templates under sql/redshift/.
 */
public class RedshiftJSONExport extends PostgreSQLJSONExport {
}
