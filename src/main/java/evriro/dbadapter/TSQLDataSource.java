package evriro.dbadapter;

import evriro.dbadapter.connect.strategy.DbStrategy;
import evriro.dbadapter.connect.strategy.DbStrategyFactory;
import evriro.dbadapter.constant.DbOperation;
import evriro.dbadapter.constant.DbTypeConstant;
import evriro.dbadapter.operation.DbOperationService;
import evriro.dbadapter.operation.strategy.DbOperationStrategyFactory;
import evriro.gsqlparser.EDbVendor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;
import lombok.Setter;

/**
 * One server to read metadata from. The vendor's key in DbTypeConstant picks both its connector in
 * DbStrategyFactory and its export in DbOperationStrategyFactory.
 */
@Getter
@Setter
public abstract class TSQLDataSource {

    /** How long a connection attempt may take, in milliseconds. */
    public static final long CONNECT_TIMEOUT = 30 * 1000L;

    protected static final Logger logger = Logger.getLogger(TSQLDataSource.class.getName());

    protected Connection connection;

    private EDbVendor dbVendor;
    private String hostName;
    private String port;
    private String account;
    private String password;
    /** Set only by the constructor that takes a driver and a URL; the connector then uses both as given. */
    private Class driver;
    private String jdbcUrl;
    private String version;
    private String[] extractedStoredProcedures;
    private String[] extractedViews;

    protected TSQLDataSource(EDbVendor dbVendor, String hostName, String port, String account, String password) {
        this.dbVendor = dbVendor;
        this.hostName = hostName;
        this.port = port;
        this.account = account;
        this.password = password;
    }

    protected TSQLDataSource(EDbVendor dbVendor, Class driver, String jdbcUrl, String account, String password) {
        this(dbVendor, (String) null, null, account, password);
        this.driver = driver;
        this.jdbcUrl = jdbcUrl;
    }

    /** The vendor's lower-case key, such as "postgresql"; also the folder of its SQL templates. */
    public String getDbCategory() {
        return DbTypeConstant.vendorTypes.get(dbVendor);
    }

    /** An open connection, made on first use and again when the last one was closed. */
    public Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            toConnect();
        }
        return connection;
    }

    /**
     * Opens the connection through the vendor's connector; MySQL's connector goes by the version.
     * Any failure comes back as an SQLException carrying the driver's own message.
     */
    public void toConnect() throws SQLException {
        String type = getDbCategory();
        if (dbVendor == EDbVendor.dbvmysql) {
            type = "5".equals(version) ? "mySQLV5" : "mySQLV8";
        }
        DbStrategy strategy = DbStrategyFactory.getInstance().getDbStrategy(type);
        try {
            connection = strategy.getDbConnect().toConnect(this);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
            if (cause instanceof SQLException) {
                throw (SQLException) cause;
            }
            throw new SQLException(cause.toString(), cause);
        }
    }

    public boolean testConnection() {
        try {
            Connection opened = getConnection();
            return opened != null && opened.isValid((int) (CONNECT_TIMEOUT / 1000));
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Connection failed.", e);
            return false;
        }
    }

    /** The server's metadata as a JSON document, through the vendor's export. */
    public String exportJSON() {
        DbOperationService<String> export = DbOperationStrategyFactory.getInstance()
                .getDbOperationStrategy(getDbCategory(), DbOperation.TOJSON);
        return export.operate(this);
    }
}
