/*
 * Creates a database with a unique name on the local server at port 3306, then adds a table, a
 * view and a procedure to it. It runs the exporter's command-line entry with that database as the
 * only extracted schema. It then reads metadata.json from the temporary folder and checks the
 * names, the columns and the stored source text. The database is dropped in the finally block, so
 * it is removed even when an assertion fails.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** Exports one MariaDB database, as MySQL 8, from the command line. */
class MysqlExportTest {

    @Test
    void exportsTheExtractedDatabase(@TempDir Path dir) throws Exception {
        // The nanoTime suffix gives each run its own database, so an earlier run that was not
        // cleaned up cannot make create database fail.
        String db = "mysql_export_" + System.nanoTime();
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?useSSL=false", "sqlflow", "sqlflow");
                Statement s = c.createStatement()) {
            s.execute("create database " + db);
            try {
                s.execute("create table " + db + ".t (id int, name varchar(20))");
                s.execute("create view " + db + ".v as select id from " + db + ".t");
                s.execute("create procedure " + db + ".p(in x int) select name from " + db + ".t where id = x");
                SqlflowExporter.main(new String[] { "-dbVendor", "dbvmysql:8", "-host", "127.0.0.1", "-port", "3306",
                        "-user", "sqlflow", "-pwd", "sqlflow", "-extractedDbsSchemas", db, "-save", dir.toString() });
                JSONObject server = JSON.parseObject(Files.readString(dir.resolve("metadata.json")))
                        .getJSONArray("servers").getJSONObject(0);
                // A path with [*] or a filter evaluates to a list, so each expected value is
                // compared as a List.
                assertEquals(List.of(db), JSONPath.eval(server, "$.databases[*].name"));
                assertEquals(List.of("id", "name"), JSONPath.eval(server, "$.databases[0].tables[name='t'].columns[*].name"));
                assertEquals(List.of("id"), JSONPath.eval(server, "$.databases[0].views[name='v'].columns[*].name"));
                assertEquals(List.of("p"), JSONPath.eval(server, "$.databases[0].procedures[*].name"));
                // The filter [name='v'] returns every matching query as a list, and the checks
                // below read only its first entry.
                List<?> view = (List<?>) JSONPath.eval(server, "$.queries[name='v'].sourceCode");
                List<?> procedure = (List<?>) JSONPath.eval(server, "$.queries[name='p'].sourceCode");
                // The list is passed as the failure message, so a failed prefix check prints the
                // source code that was actually exported.
                assertTrue(view.get(0).toString().startsWith("CREATE VIEW `" + db + "`.`v` AS select"), view.toString());
                assertTrue(procedure.get(0).toString().startsWith("CREATE PROCEDURE `" + db + "`.`p`(IN `x` int"), procedure.toString());
            } finally {
                s.execute("drop database " + db);
            }
        }
    }
}
