/*
 * Builds an Oracle source from host, port, credentials and database, with schema-named setters
 * over the inherited filters.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * An Oracle database; the filters name its schemas (owners).
 */
public class TOracleSQLDataSource extends DbSchemaSQLDataSource {

    public TOracleSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvoracle, hostName, port, account, password, database);
    }

    public void setExtractedSchemas(String[] schemas) {
        setExtractedDbsSchemas(schemas);
    }

    /**
     * Writes excludedDbsSchemas, which the export consults only while no extracted schemas are
     * set.
     */
    public void setExcludedSchemas(String[] schemas) {
        setExcludedDbsSchemas(schemas);
    }
}
