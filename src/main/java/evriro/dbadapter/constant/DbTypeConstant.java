/*
 * Two-way lookup between lowercase database type keys and the parser's EDbVendor values.
 */
package evriro.dbadapter.constant;

import evriro.gsqlparser.EDbVendor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DbTypeConstant {

    /**
     * Filled in the static block; keys are lowercase, so "mysql" matches but "MySQL" returns null.
     * These keys differ from the MySQL keys in DbStrategyFactory.
     */
    public final static Map<String, EDbVendor> dbTypes = new HashMap<>();

    public final static Map<EDbVendor, String> vendorTypes = new HashMap<>();

    static {
        dbTypes.put("mysql", EDbVendor.dbvmysql);

        dbTypes.put("oracle", EDbVendor.dbvoracle);

        dbTypes.put("db2", EDbVendor.dbvdb2);

        dbTypes.put("postgresql", EDbVendor.dbvpostgresql);

        dbTypes.put("azuresql", EDbVendor.dbvazuresql);

        dbTypes.put("mssql", EDbVendor.dbvmssql);

        dbTypes.put("snowflake", EDbVendor.dbvsnowflake);

        dbTypes.put("couchbase", EDbVendor.dbvcouchbase);

        dbTypes.put("dax", EDbVendor.dbvdax);

        dbTypes.put("greenplum", EDbVendor.dbvgreenplum);

        dbTypes.put("hive", EDbVendor.dbvhive);

        dbTypes.put("impala", EDbVendor.dbvimpala);

        dbTypes.put("informix", EDbVendor.dbvinformix);

        dbTypes.put("mdx", EDbVendor.dbvmdx);

        dbTypes.put("netezza", EDbVendor.dbvnetezza);

        dbTypes.put("openedge", EDbVendor.dbvopenedge);

        dbTypes.put("redshift", EDbVendor.dbvredshift);

        dbTypes.put("sybase", EDbVendor.dbvsybase);

        dbTypes.put("teradata", EDbVendor.dbvteradata);

        dbTypes.put("vertica", EDbVendor.dbvvertica);

        dbTypes.put("hana", EDbVendor.dbvhana);

        // Builds vendorTypes by inverting dbTypes. Each key maps to a distinct EDbVendor, so the
        // reverse map ends with 21 entries, one per key. For example, dbvmssql maps back to
        // "mssql". This loop must run after every put above, or later entries would be missing
        // from the reverse map.
        Iterator<String> dbTypeIter = dbTypes.keySet().iterator();

        while (dbTypeIter.hasNext()){
            String dbType = dbTypeIter.next();

            vendorTypes.put(dbTypes.get(dbType), dbType);
        }
    }
}
