/*
 * Gives vendor exporters one JDBC connection as shared state. connection builds a JDBCExecutor
 * from the subclass's getConnectionProperties and reports the outcome as a Result rather than
 * throwing. disconnection closes the executor and clears it. createSQLFlow starts an empty Sqlflow
 * stamped with the tool's name and version.
 */
package evriro.sqlflow.ingester.library.inf;

import evriro.dbadapter.constant.SystemConstant;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.sqlflow.ingester.library.domain.DataSource;
import evriro.sqlflow.ingester.library.jdbc.ConnectionProperties;
import evriro.sqlflow.ingester.library.jdbc.JDBCExecutor;
import evriro.sqlflow.ingester.library.result.Result;

import java.sql.SQLException;

/**
 * An exporter that dbvendor.json names as mainclass. connection opens the executor from
 * getConnectionProperties; exporterMetadata reads the catalog through it.
 */
public abstract class SqlflowMetadataExporterInf {

    protected JDBCExecutor executor;

    /**
     * On failure executor keeps its previous value. A driver class that cannot be loaded gives
     * code 500 naming the class; a SQLException gives code 500 with its message.
     */
    public Result<Boolean> connection(DataSource source) {
        ConnectionProperties properties = getConnectionProperties(source);
        try {
            executor = new JDBCExecutor(properties);
            return Result.success(true);
        } catch (ClassNotFoundException e) {
            return Result.error(500, properties.getJDBC_DRIVER() + " not found");
        } catch (SQLException e) {
            return Result.error(500, e.getMessage());
        }
    }

    public abstract Result<Sqlflow> exporterMetadata(DataSource source);

    public abstract ConnectionProperties getConnectionProperties(DataSource source);

    public Sqlflow createSQLFlow(DataSource source) {
        Sqlflow sqlflow = new Sqlflow();
        sqlflow.setCreatedBy(SystemConstant.name + " " + SystemConstant.version);
        return sqlflow;
    }

    /**
     * Close errors are only printed, and executor is nulled either way, so a second call does
     * nothing.
     */
    public void disconnection() {
        if (executor != null) {
            try {
                executor.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            executor = null;
        }
    }
}
