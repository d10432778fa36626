/*
 * Maps a database type joined with an operation name to a shared DbOperationService that runs that
 * operation against a TSQLDataSource. The map is filled once, in a static block, when the class
 * loads. Callers take the lazily created singleton and look up a strategy by concatenating the two
 * keys. The same strategy instance goes to every caller.
 */
package evriro.dbadapter.operation.strategy;

import evriro.dbadapter.constant.DbOperation;
import evriro.dbadapter.operation.DbOperationService;
import evriro.dbadapter.operation.strategy.json.impl.AzureSQLJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.Db2JSONExport;
import evriro.dbadapter.operation.strategy.json.impl.GreenplumJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.HiveMetadataJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.ImpalaJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.MySQLJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.NetezzaJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.OracleJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.PostgreSQLJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.RedshiftJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.SnowflakeJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.SqlServerJSONExport;
import evriro.dbadapter.operation.strategy.json.impl.TeradataJSONExport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 策略工厂
 */
public class DbOperationStrategyFactory {

    /**
     * 策略集合 key：数据库类型+操作类型
     */
    private static final Map<String,DbOperationService> strategyMap = new ConcurrentHashMap<>();

    /**
     * 策略初始化
     */
    static {
        // A key must equal dbType followed by dbOperation.getOperation() exactly, case included;
        // for example, dbType "db2" with an operation value of "2JSON" gives this key.
        strategyMap.put("db22JSON",new Db2JSONExport());
        strategyMap.put("postgresql2JSON",new PostgreSQLJSONExport());
        strategyMap.put("snowflake2JSON",new SnowflakeJSONExport());
        strategyMap.put("netezza2JSON",new NetezzaJSONExport());
        strategyMap.put("mysql2JSON",new MySQLJSONExport());
        strategyMap.put("oracle2JSON",new OracleJSONExport());
        strategyMap.put("mssql2JSON",new SqlServerJSONExport());
        strategyMap.put("greenplum2JSON",new GreenplumJSONExport());
        strategyMap.put("redshift2JSON",new RedshiftJSONExport());
        strategyMap.put("teradata2JSON",new TeradataJSONExport());
        strategyMap.put("azuresql2JSON",new AzureSQLJSONExport());
        strategyMap.put("hive2JSON",new HiveMetadataJSONExport());
        strategyMap.put("impala2JSON",new ImpalaJSONExport());
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private DbOperationStrategyFactory() {
    }

    /**
     * 内部类单例
     */
    public static DbOperationStrategyFactory getInstance(){
        return LazyHolder.factory;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the factory once, even under concurrent calls.
     */
    private static class LazyHolder {

        private static final DbOperationStrategyFactory factory = new DbOperationStrategyFactory();
    }

    /**
     * 根据不同的 DB 类型以及操作类型获取相对应的策略
     */
    public <T> DbOperationService<T> getDbOperationStrategy(final String dbType, DbOperation dbOperation){
        // There is no case normalisation, and an unknown combination returns null. A null dbType
        // becomes the text "null", which finds no key, while a null dbOperation throws a
        // NullPointerException. The raw stored type is returned unchecked as
        // DbOperationService<T>.
        return strategyMap.get(dbType + dbOperation.getOperation());
    }
}
