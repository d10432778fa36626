/*
 * Checks AbstractJSONExport's keepDatabase and keepSchema through ImpalaJSONExport, using data
 * sources of several vendors to show how each filter list decides.
 */
package evriro.dbadapter.operation.strategy.json;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import evriro.dbadapter.TImpalaSQLDataSource;
import evriro.dbadapter.TMssqlSQLDataSource;
import evriro.dbadapter.TTeradataSQLDataSource;
import evriro.dbadapter.operation.strategy.json.impl.ImpalaJSONExport;

import org.junit.jupiter.api.Test;

class AbstractJSONExportTest {
    final AbstractJSONExport export = new ImpalaJSONExport();

    @Test
    void databasesAreFilteredBySystemExtractedThenExcluded() {
        // With no filters set, Impala's _impala_builtins database is still expected to be dropped.
        assertFalse(export.keepDatabase(new TImpalaSQLDataSource("h", "1", "u", "p"), "_impala_builtins"));
        TTeradataSQLDataSource teradata = new TTeradataSQLDataSource("h", "1", "u", "p", "d");
        teradata.setExcludedDatabases(new String[] {"sales"});
        assertFalse(export.keepDatabase(teradata, "sales"));
        // Entries use SQL LIKE wildcards: sal% matches sales and h_ matches hr, while hrx and
        // finance match nothing. Once an extracted list is set, sales is kept even though it is
        // still excluded.
        teradata.setExtractedDatabases(new String[] {"sal%", "h_"});
        assertTrue(export.keepDatabase(teradata, "sales") && export.keepDatabase(teradata, "hr"));
        assertFalse(export.keepDatabase(teradata, "hrx") || export.keepDatabase(teradata, "finance"));
    }

    @Test
    void schemaEntriesOfTwoPartsNameTheDatabaseToo() {
        TMssqlSQLDataSource mssql = new TMssqlSQLDataSource("h", "1", "u", "p");
        // db1.dbo names database db1 and schema dbo. The backslash escapes the dot, so a\.b is one
        // schema, a.b, matched in any database.
        mssql.setExtractedDbsSchemas(new String[] {"db1.dbo", "a\\.b"});
        assertTrue(export.keepSchema(mssql, "db1", "dbo") && export.keepSchema(mssql, "db2", "a.b"));
        assertFalse(export.keepSchema(mssql, "db2", "dbo") || export.keepSchema(mssql, "db1", "sales"));
        mssql.setExtractedDbsSchemas(null);
        // Excluded entries split the same way: SALES.% drops every schema of SALES, and PUBLIC
        // drops that schema in any database.
        mssql.setExcludedDbsSchemas(new String[] {"SALES.%", "PUBLIC"});
        assertTrue(export.keepSchema(mssql, "HR", "PAYROLL"));
        assertFalse(export.keepSchema(mssql, "SALES", "X") || export.keepSchema(mssql, "HR", "PUBLIC"));
    }
}
