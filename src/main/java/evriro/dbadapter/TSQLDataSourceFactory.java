/*
 * Builds a vendor-specific data source from a stored DataSource description by dispatching on the
 * EDbVendor argument in one static method. Each branch constructs the matching subclass with host,
 * port, account, password and usually the database. It then copies comma-separated filter strings
 * for schemas or databases, stored procedures and views, splitting them into arrays. Every
 * supported branch finishes by copying the version from the DataSource's own vendor record.
 * Vendors not listed, Impala among them, produce null, so callers must check the result.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.util.SQLUtil;
import evriro.sqlflow.ingester.library.domain.DataSource;

import java.util.Objects;

import org.springframework.util.StringUtils;

public class TSQLDataSourceFactory {

    /**
     * The vendor argument alone picks the branch; the DataSource supplies connection details and
     * filters, and for the PostgreSQL-family branches it is also modified in place.
     */
    public static TSQLDataSource createSQLDataSource(EDbVendor vendor, DataSource dataSource) {
        // Oracle routes the shared extracted and excluded list into schema-level setters, as DB2
        // does, rather than the database-and-schema setters most other branches use.
        if (vendor == EDbVendor.dbvoracle) {
            TOracleSQLDataSource datasource = new TOracleSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                // The regex splits on commas and absorbs whitespace on both sides, so "hr ,
                // sales,fin" becomes [hr, sales, fin]; whitespace at the very start or end of the
                // whole string is kept, and a trailing comma adds no empty element.
                datasource.setExtractedSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            // Each filter is set only when its string is non-empty per SQLUtil.isEmpty, so an
            // absent value leaves that setting untouched on the new data source.
            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            // Stored procedure and view lists use the same split, for example "p1,p2 " yields [p1,
            // "p2 "] with the trailing space kept.
            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            // The version comes from dataSource.getDbVendor(), not from the vendor argument, so
            // that call must return a non-null object or this line throws NullPointerException.
            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvmssql) {
            // The SQL Server constructor takes no database, so the stored database name is not
            // used to connect; it only acts as the gate below.
            TMssqlSQLDataSource datasource = new TMssqlSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword());
            // All four filters are applied only when a database is set; with a null database, any
            // extracted or excluded lists are silently ignored.
            if (dataSource.getDatabase() != null) {
                if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                    // A leading comma keeps an empty first element: ",dbo" yields ["", dbo].
                    datasource.setExtractedDbsSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
                }

                if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                    datasource.setExcludedDbsSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
                }

                if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                    datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
                }

                if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                    datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
                }
            }

            // The version is set outside the database check, so SQL Server always gets it even
            // when the filters were skipped.
            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvazuresql) {
            // Azure SQL follows the SQL Server pattern, but its constructor does receive the
            // database, which still gates every filter below.
            TAzureSQLDataSource datasource = new TAzureSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (dataSource.getDatabase() != null) {
                if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                    datasource.setExtractedDbsSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
                }

                if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                    datasource.setExcludedDbsSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
                }

                if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                    datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
                }

                if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                    datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
                }
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvpostgresql) {
            // Spring's StringUtils.isEmpty treats null and "" as empty; the fallback name postgres
            // is written back into the caller's DataSource, so the caller sees the changed
            // database after this returns.
            if (StringUtils.isEmpty(dataSource.getDatabase())) {
                dataSource.setDatabase("postgres");
            }
            // The constructor reads getDatabase() after the default was applied, so an empty input
            // connects to postgres.
            TPostgreSQLDataSource datasource = new TPostgreSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedDbsSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedDbsSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvgreenplum) {
            // Greenplum repeats the PostgreSQL default, including the write-back of postgres into
            // the shared DataSource object.
            if (StringUtils.isEmpty(dataSource.getDatabase())) {
                dataSource.setDatabase("postgres");
            }
            TGreenplumSQLDataSource datasource = new TGreenplumSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedDbsSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedDbsSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvredshift) {
            // Redshift also defaults to postgres when no database is given, mutating the input the
            // same way.
            if (StringUtils.isEmpty(dataSource.getDatabase())) {
                dataSource.setDatabase("postgres");
            }
            TRedshiftSQLDataSource datasource = new TRedshiftSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedDbsSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedDbsSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvmysql) {
            // The MySQL constructor takes no database, so the stored one is not passed on; the
            // filters here are applied without the database gate used for SQL Server.
            TMysqlSQLDataSource datasource = new TMysqlSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedDbsSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedDbsSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            // Like every branch, this returns a freshly built instance; nothing is reused between
            // calls.
            return datasource;
        } else if (vendor == EDbVendor.dbvnetezza) {
            // Netezza receives the database in its constructor and applies the filters without any
            // database check.
            TNetezzaSQLDataSource datasource = new TNetezzaSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedDbsSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedDbsSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvsnowflake) {
            // Snowflake gets no database in its constructor; besides the usual filters, it
            // receives query-history settings that no other branch sets.
            TSnowflakeSQLDataSource datasource = new TSnowflakeSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedDbsSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedDbsSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }
            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }
            // The history SQL type is passed as a raw string without splitting, unlike the filter
            // lists above.
            if (!SQLUtil.isEmpty(dataSource.getQueryHistorySqlType())) {
                datasource.setQueryHistorySqlType(dataSource.getQueryHistorySqlType());
            }
            // enableQueryHistory and min are copied only when non-null, so an unset value is not
            // pushed into the data source.
            if (Objects.nonNull(dataSource.getEnableQueryHistory())) {
                datasource.setEnableQueryHistory(dataSource.getEnableQueryHistory());
            }
            if (Objects.nonNull(dataSource.getMin())) {
                datasource.setMin(dataSource.getMin());
            }
            // The history exclusion string is also passed unsplit, and an empty one leaves the
            // data source's history exclusions unchanged.
            if (!SQLUtil.isEmpty(dataSource.getExcludedHistoryDbsSchemas())) {
                datasource.setExcludedHistoryDbsSchemas(dataSource.getExcludedHistoryDbsSchemas());
            }
            // The default role and the duplicate-history setting are copied unconditionally, so a
            // null from the DataSource is passed straight through.
            datasource.setDefaultRole(dataSource.getDefaultRole());
            datasource.setDuplicateQueryHistory(dataSource.getDuplicateQueryHistory());
            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvteradata) {
            // Teradata maps the shared list onto database-level setters, as Hive does, so the same
            // input string names databases here instead of schemas.
            TTeradataSQLDataSource datasource = new TTeradataSQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedDatabases(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedDatabases(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvdb2) {
            // DB2 takes the database in its constructor and, like Oracle, treats the extracted and
            // excluded list as schema names.
            TDB2SQLDataSource datasource = new TDB2SQLDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedSchemas(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedSchemas(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            // Views are set the same way for DB2, with no filtering beyond the non-empty check.
            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        } else if (vendor == EDbVendor.dbvhive) {
            // Hive uses THiveMetadataDataSource and, like Teradata, treats the list entries as
            // database names.
            THiveMetadataDataSource datasource = new THiveMetadataDataSource(dataSource.getHostname(), dataSource.getPort(), dataSource.getAccount(), dataSource.getPassword(), dataSource.getDatabase());
            if (!SQLUtil.isEmpty(dataSource.getExtractedDbsSchemas())) {
                datasource.setExtractedDatabases(dataSource.getExtractedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExcludedDbsSchemas())) {
                datasource.setExcludedDatabases(dataSource.getExcludedDbsSchemas().split("\\s*,\\s*"));
            }

            if (!SQLUtil.isEmpty(dataSource.getExtractedStoredProcedures())) {
                datasource.setExtractedStoredProcedures(dataSource.getExtractedStoredProcedures().split("\\s*,\\s*"));
            }

            // Hive accepts stored procedure and view lists too; they are split and passed on
            // without any vendor-specific check.
            if (!SQLUtil.isEmpty(dataSource.getExtractedViews())) {
                datasource.setExtractedViews(dataSource.getExtractedViews().split("\\s*,\\s*"));
            }

            datasource.setVersion(dataSource.getDbVendor().getVersion());
            return datasource;
        }

        // Any vendor without a branch, including Impala even though TImpalaSQLDataSource exists,
        // falls through to null.
        return null;
    }
}
