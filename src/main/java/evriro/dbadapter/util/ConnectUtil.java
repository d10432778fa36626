/*
 * Opens a JDBC connection on a separate thread and waits at most timeout milliseconds for it.
 */
package evriro.dbadapter.util;

import evriro.gsqlparser.util.SQLUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ConnectUtil {

	public static Connection getConnection(final String name, final String password, final String driver,
			final String url, long timeout) throws Exception {
		FutureTask<Connection> future = new FutureTask<>(new Callable<Connection>() {
            @Override
            public Connection call() throws Exception {
                Class.forName(driver);
                
                // Credentials are passed only when both name and password are non-empty; otherwise
                // the URL alone is used.
                return (!SQLUtil.isEmpty(name) && !SQLUtil.isEmpty(password))? DriverManager.getConnection(url, name, password) : DriverManager.getConnection(url);
            }
        });
        new Thread(future).start();
        // Throws TimeoutException when no connection arrives in time. Failures inside call arrive
        // wrapped in ExecutionException.
        return future.get(timeout, TimeUnit.MILLISECONDS);
	}
}
