/*
 * Builds a DB2 source from host, port, credentials and database, with schema-named setters over
 * the inherited filter fields.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A DB2 database; the filters name its schemas.
 */
public class TDB2SQLDataSource extends DbSchemaSQLDataSource {

    public TDB2SQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvdb2, hostName, port, account, password, database);
    }

    /**
     * Writes the same field as setExtractedDbsSchemas, so whichever is called last wins.
     */
    public void setExtractedSchemas(String[] schemas) {
        setExtractedDbsSchemas(schemas);
    }

    public void setExcludedSchemas(String[] schemas) {
        setExcludedDbsSchemas(schemas);
    }
}
