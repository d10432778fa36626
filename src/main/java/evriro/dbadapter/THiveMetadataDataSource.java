package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A Hive metastore: the MySQL database named by database, holding the Hive databases' tables; the filters name Hive databases.
 */
public class THiveMetadataDataSource extends DatabaseSQLDataSource {

    public THiveMetadataDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvhive, hostName, port, account, password, database);
    }
}
