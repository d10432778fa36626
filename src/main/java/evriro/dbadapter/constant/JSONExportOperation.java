/*
 * JSON export operation names, each formed as a database key plus "2JSON". The set covers thirteen
 * types, adding azuresql, hive and impala beyond the DDL list.
 */
package evriro.dbadapter.constant;

public interface JSONExportOperation {

    String MySQL = "mysql2JSON";

    String Oracle = "oracle2JSON";

    String DB2 = "db22JSON";

    String PostgreSQL = "postgresql2JSON";

    String SQLServer = "mssql2JSON";

    String Snowflake = "snowflake2JSON";

    String Netezza = "netezza2JSON";

    String Greenplum = "greenplum2JSON";

    String Redshift = "redshift2JSON";

    String Teradata = "teradata2JSON";

    String AzureSQL = "azuresql2JSON";

    String HIVE = "hive2JSON";

    String IMPALA = "impala2JSON";
}
