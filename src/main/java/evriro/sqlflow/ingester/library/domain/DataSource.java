package evriro.sqlflow.ingester.library.domain;

import lombok.Data;

/**
 * One server to export: where it is, who logs in, and the comma-separated filters that
 * TSQLDataSourceFactory hands to the vendor's source. The query-history fields are Snowflake's.
 */
@Data
public class DataSource {
    private DbVendor dbVendor;
    private String hostname;
    private String port;
    private String database;
    private String account;
    private String password;
    private String extractedDbsSchemas;
    private String excludedDbsSchemas;
    private String extractedViews;
    private String extractedStoredProcedures;
    private Boolean enableQueryHistory;
    private String queryHistorySqlType;
    private Integer min;
    private String excludedHistoryDbsSchemas;
    private String defaultRole;
    private Boolean duplicateQueryHistory;
}
