package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

import lombok.Getter;
import lombok.Setter;

/**
 * A source that names the database to connect to, with the databases to leave out of an export:
 * the vendor's system databases, and those the extracted and excluded filters drop.
 */
@Getter
@Setter
public abstract class DatabaseSQLDataSource extends TSQLDataSource {

    private String database;
    private String[] systemDatabases;
    private String[] extractedDatabases;
    private String[] excludedDatabases;

    protected DatabaseSQLDataSource(EDbVendor dbVendor, Class driver, String jdbcUrl, String account, String password) {
        super(dbVendor, driver, jdbcUrl, account, password);
    }

    protected DatabaseSQLDataSource(EDbVendor dbVendor, String hostName, String port, String account, String password,
            String database) {
        super(dbVendor, hostName, port, account, password);
        this.database = database;
    }

    public void setSystemDatabases(String... systemDatabases) {
        this.systemDatabases = systemDatabases;
    }
}
