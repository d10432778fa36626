// Stand-in for the parser library's vendor enum: only the constants this program names.
package evriro.gsqlparser;

public enum EDbVendor {
    dbvmysql, dbvoracle, dbvdb2, dbvpostgresql, dbvazuresql, dbvmssql, dbvsnowflake, dbvcouchbase, dbvdax,
    dbvgreenplum, dbvhive, dbvimpala, dbvinformix, dbvmdx, dbvnetezza, dbvopenedge, dbvredshift, dbvsybase,
    dbvteradata, dbvvertica, dbvhana
}
