/*
 * DDL export operation names for ten database types, each formed as a database key plus the TODDL
 * suffix "2DDL".
 */
package evriro.dbadapter.constant;

public interface DDLExportOperation {

    String MySQL = "mysql2DDL";

    String Oracle = "oracle2DDL";

    /**
     * The key "db2" plus "2DDL" gives the doubled "db22DDL".
     */
    String DB2 = "db22DDL";

    String PostgreSQL = "postgresql2DDL";

    String SQLServer = "mssql2DDL";

    String Snowflake = "snowflake2DDL";

    String Netezza = "netezza2DDL";

    String Greenplum = "greenplum2DDL";

    String Redshift = "redshift2DDL";

    String Teradata = "teradata2DDL";
}
