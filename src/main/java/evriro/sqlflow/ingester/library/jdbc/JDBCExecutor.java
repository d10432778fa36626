/*
 * Loads the driver class by name before opening the connection, which every executeQuery then
 * shares until close.
 */
package evriro.sqlflow.ingester.library.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds one JDBC connection, opened by the constructor, and runs queries on it.
 */
public class JDBCExecutor {
    private final Connection connection;

    public JDBCExecutor(ConnectionProperties properties) throws ClassNotFoundException, SQLException {
        Class.forName(properties.getJDBC_DRIVER());
        connection = DriverManager.getConnection(properties.getJDBC_URL(), properties.getJDBC_USER(),
                properties.getJDBC_PASS());
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        // Each call makes a fresh Statement on the shared connection and returns its ResultSet
        // still open.
        return connection.createStatement().executeQuery(sql);
    }

    public void close() throws SQLException {
        connection.close();
    }
}
