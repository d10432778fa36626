package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A Greenplum database; the filters name its schemas.
 */
public class TGreenplumSQLDataSource extends DbSchemaSQLDataSource {

    public TGreenplumSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvgreenplum, hostName, port, account, password, database);
    }
}
