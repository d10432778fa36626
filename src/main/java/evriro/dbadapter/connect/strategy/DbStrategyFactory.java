/*
 * Resolves a database type string to the DbStrategy that supplies its Connector. A static map,
 * filled once when the class initializes, holds one shared strategy per key, and a lazily built
 * singleton exposes lookups. Callers go getInstance, then getDbStrategy(type), then getDbConnect
 * on the result, then toConnect with a data source.
 */
package evriro.dbadapter.connect.strategy;

import evriro.dbadapter.connect.strategy.impl.AzureSQLStrategy;
import evriro.dbadapter.connect.strategy.impl.Db2Strategy;
import evriro.dbadapter.connect.strategy.impl.GreenplumStrategy;
import evriro.dbadapter.connect.strategy.impl.HiveStrategy;
import evriro.dbadapter.connect.strategy.impl.ImpalaStrategy;
import evriro.dbadapter.connect.strategy.impl.MysqlV5Strategy;
import evriro.dbadapter.connect.strategy.impl.MysqlV8Strategy;
import evriro.dbadapter.connect.strategy.impl.NetezzaStrategy;
import evriro.dbadapter.connect.strategy.impl.OracleStrategy;
import evriro.dbadapter.connect.strategy.impl.PostgreSQLStrategy;
import evriro.dbadapter.connect.strategy.impl.RedshiftStrategy;
import evriro.dbadapter.connect.strategy.impl.SnowflakeStrategy;
import evriro.dbadapter.connect.strategy.impl.SqlServerStrategy;
import evriro.dbadapter.connect.strategy.impl.TeradataStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbStrategyFactory {

    private DbStrategyFactory(){
    }

    /**
     * Keys are case-sensitive, and MySQL has two separate entries, "mySQLV5" and "mySQLV8", unlike
     * the single "mysql" key in DbTypeConstant. Strategy instances are shared across callers, but
     * each getDbConnect call on them returns a new connector.
     */
    private static final Map<String, DbStrategy> strategyMap = new ConcurrentHashMap<>();

    static {
        strategyMap.put("mySQLV5", new MysqlV5Strategy());
        strategyMap.put("mySQLV8", new MysqlV8Strategy());
        strategyMap.put("oracle", new OracleStrategy());
        strategyMap.put("mssql", new SqlServerStrategy());
        strategyMap.put("postgresql", new PostgreSQLStrategy());
        strategyMap.put("snowflake", new SnowflakeStrategy());
        strategyMap.put("db2", new Db2Strategy());
        strategyMap.put("netezza", new NetezzaStrategy());
        strategyMap.put("teradata", new TeradataStrategy());
        strategyMap.put("azuresql", new AzureSQLStrategy());
        strategyMap.put("greenplum", new GreenplumStrategy());
        strategyMap.put("redshift", new RedshiftStrategy());
        strategyMap.put("hive", new HiveStrategy());
        strategyMap.put("impala", new ImpalaStrategy());
    }

    /**
     * Holder idiom: the factory instance is created on the first getInstance call, guarded by
     * class-initialization locking.
     */
    private static class LazyHolder{
        private final static DbStrategyFactory factory = new DbStrategyFactory();
    }

    public static DbStrategyFactory getInstance(){
        return LazyHolder.factory;
    }

    /**
     * Returns null for an unregistered key, for example "mysql" or "MySQLV8"; a null dbType throws
     * NullPointerException from ConcurrentHashMap.get.
     */
    public DbStrategy getDbStrategy(String dbType){
        return strategyMap.get(dbType);
    }
}
