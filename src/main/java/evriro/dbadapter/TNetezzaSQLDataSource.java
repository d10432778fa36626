package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A Netezza server, connected through the given database; the filters name "database.schema".
 */
public class TNetezzaSQLDataSource extends DbSchemaSQLDataSource {

    public TNetezzaSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvnetezza, hostName, port, account, password, database);
    }
}
