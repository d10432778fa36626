package evriro.sqlflow.ingester.library.jdbc;

import lombok.Data;

/**
 * The driver class, URL and credentials that JDBCExecutor connects with.
 */
@Data
public class ConnectionProperties {
    private String JDBC_DRIVER;
    private String JDBC_URL;
    private String JDBC_USER;
    private String JDBC_PASS;
}
