package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

import lombok.Getter;
import lombok.Setter;

/**
 * A Snowflake account; the filters name "database.schema". With enableQueryHistory the export adds
 * the queries of the last min minutes whose type is listed in queryHistorySqlType, leaving out
 * those run in excludedHistoryDbsSchemas, and repeats of one text unless duplicateQueryHistory.
 */
@Getter
@Setter
public class TSnowflakeSQLDataSource extends DbSchemaSQLDataSource {

    private Boolean enableQueryHistory = false;
    private String queryHistorySqlType = "SELECT,INSERT,UPDATE,DELETE,MERGE,CREATE_TABLE_AS_SELECT";
    private Integer min = 30;
    private String excludedHistoryDbsSchemas;
    private String defaultRole;
    private Boolean duplicateQueryHistory;

    public TSnowflakeSQLDataSource(String hostName, String port, String account, String password) {
        super(EDbVendor.dbvsnowflake, hostName, port, account, password, null);
    }
}
