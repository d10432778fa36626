package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

import lombok.Getter;
import lombok.Setter;

/**
 * A source whose filters name schemas, as "schema" or "database.schema", "%" matching any text.
 */
@Getter
@Setter
public abstract class DbSchemaSQLDataSource extends DatabaseSQLDataSource {

    private String[] extractedDbsSchemas;
    private String[] excludedDbsSchemas;

    protected DbSchemaSQLDataSource(EDbVendor dbVendor, String hostName, String port, String account, String password,
            String database) {
        super(dbVendor, hostName, port, account, password, database);
    }
}
