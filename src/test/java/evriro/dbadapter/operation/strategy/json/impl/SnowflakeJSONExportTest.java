/*
 * Tests how SnowflakeJSONExport.historyQueries turns query-history rows, given as maps from column
 * name to value, into Query entries named by their query_id, filtered by type, by excluded
 * database and schema, and by repeated text.
 */
package evriro.dbadapter.operation.strategy.json.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import evriro.dbadapter.TSnowflakeSQLDataSource;
import evriro.gsqlparser.dlineage.metadata.Query;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SnowflakeJSONExportTest {

    private static Map<String, String> row(String id, String type, String db, String schema, String text) {
        return Map.of("query_id", id, "query_type", type, "database_name", db, "schema_name", schema, "query_text", text);
    }

    private static List<String> kept(TSnowflakeSQLDataSource ds, List<Map<String, String>> rows) {
        return SnowflakeJSONExport.historyQueries(ds, rows).stream().map(Query::getName).collect(Collectors.toList());
    }

    @Test
    void historyKeepsListedTypesOutsideExcludedRunsAndDropsRepeats() {
        TSnowflakeSQLDataSource ds = new TSnowflakeSQLDataSource("h", "443", "u", "p");
        // Types are matched ignoring case and surrounding spaces, so " insert" keeps row 2, while
        // row 3's DELETE is dropped.
        ds.setQueryHistorySqlType("SELECT, insert");
        // Row 4 is dropped because SYS alone covers every schema, and row 5 because TMP_1 matches
        // SALES.TMP%. Row 6 repeats row 1's text in the same schema, so it is dropped until
        // duplicates are allowed.
        ds.setExcludedHistoryDbsSchemas("SYS,SALES.TMP%");
        List<Map<String, String>> rows = List.of(
                row("1", "SELECT", "SALES", "PUBLIC", "select 1"),
                row("2", "INSERT", "SALES", "PUBLIC", "insert into t select 1"),
                row("3", "DELETE", "SALES", "PUBLIC", "delete from t"),
                row("4", "SELECT", "SYS", "ANY", "select 2"),
                row("5", "SELECT", "SALES", "TMP_1", "select 3"),
                row("6", "SELECT", "SALES", "PUBLIC", "select 1"));
        assertEquals(List.of("1", "2"), kept(ds, rows));

        ds.setDuplicateQueryHistory(true);
        assertEquals(List.of("1", "2", "6"), kept(ds, rows));

        // A kept query carries its database and schema, the fixed type query_history, and its text
        // as sourceCode.
        Query query = SnowflakeJSONExport.historyQueries(ds, rows).get(1);
        assertEquals(List.of("SALES", "PUBLIC", "query_history", "insert into t select 1"),
                List.of(query.getDatabase(), query.getSchema(), query.getType(), query.getSourceCode()));
    }
}
