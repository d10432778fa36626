/*
 * Seeds a local metastore over JDBC with two databases, each holding one table and one view. It
 * then runs SqlflowExporter.main with one database excluded and reads back the saved
 * metadata.json. The kept database must show its table and view columns and a CREATE VIEW query
 * built from the view's SQL; the excluded one must leave no database and no query. The seeded rows
 * are deleted in finally, so they go even when an assertion fails.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exports a Hive metastore, held in MariaDB, from the command line. */
class HiveExportTest {

    @Test
    void exportsAllButTheExcludedDatabase(@TempDir Path dir) throws Exception {
        // nanoTime seeds every row id and both database names, so the rows do not collide with
        // what the shared metastore already holds.
        long id = System.nanoTime();
        String kept = "hive_kept_" + id;
        String dropped = "hive_dropped_" + id;
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/metastore?useSSL=false", "sqlflow", "sqlflow");
                Statement s = c.createStatement()) {
            try {
                for (int k = 0; k < 2; k++) {
                    // For database k the DB id is id+k, the table is t=id+2k and the view is
                    // v=t+1; k=1 gives t=id+2 and v=id+3. Together this covers id..id+3, the range
                    // the cleanup deletes.
                    long t = id + 2 * k;
                    long v = t + 1;
                    String db = k == 0 ? kept : dropped;
                    s.execute("insert into DBS values (" + (id + k) + ", '" + db + "')");
                    // Each storage descriptor reuses its own id as column-descriptor id, which is
                    // how the COLUMNS_V2 rows below attach to t and v.
                    s.execute("insert into SDS values (" + t + ", " + t + "), (" + v + ", " + v + ")");
                    // Only the VIRTUAL_VIEW row carries SQL text. The export turns it into the
                    // query "CREATE VIEW <db>.v AS select a from t" checked below.
                    s.execute("insert into TBLS values (" + t + ", " + (id + k) + ", " + t + ", 't', 'MANAGED_TABLE', null), ("
                            + v + ", " + (id + k) + ", " + v + ", 'v', 'VIRTUAL_VIEW', 'select a from t')");
                    s.execute("insert into COLUMNS_V2 values (" + t + ", 'a', 'int', 0), (" + t + ", 'b', 'string', 1), ("
                            + v + ", 'a', 'int', 0)");
                }
                SqlflowExporter.main(new String[] { "-dbVendor", "dbvhive", "-host", "127.0.0.1", "-port", "3306",
                        "-user", "sqlflow", "-pwd", "sqlflow", "-db", "metastore", "-excludedDbsSchemas", dropped,
                        "-save", dir.toString() });
                JSONObject server = JSON.parseObject(Files.readString(dir.resolve("metadata.json")))
                        .getJSONArray("servers").getJSONObject(0);
                // A filter that matches nothing evaluates to an empty list, so this asserts the
                // excluded database is absent.
                assertEquals(List.of(), JSONPath.eval(server, "$.databases[name='" + dropped + "']"));
                JSONObject db = (JSONObject) JSONPath.eval(server, "$.databases[name='" + kept + "'][0]");
                assertEquals(List.of("a", "b"), JSONPath.eval(db, "$.tables[name='t'].columns[*].name"));
                assertEquals(List.of("a"), JSONPath.eval(db, "$.views[name='v'].columns[*].name"));
                assertEquals(List.of("CREATE VIEW " + kept + ".v AS select a from t"),
                        JSONPath.eval(server, "$.queries[database='" + kept + "'].sourceCode"));
                assertEquals(List.of(), JSONPath.eval(server, "$.queries[database='" + dropped + "']"));
            } finally {
                // The ranges mirror the seeding: four table-level ids, id..id+3, and two database
                // ids, id..id+1.
                s.execute("delete from COLUMNS_V2 where CD_ID between " + id + " and " + (id + 3));
                s.execute("delete from SDS where SD_ID between " + id + " and " + (id + 3));
                s.execute("delete from TBLS where TBL_ID between " + id + " and " + (id + 3));
                s.execute("delete from DBS where DB_ID between " + id + " and " + (id + 1));
            }
        }
    }
}
