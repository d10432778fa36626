/*
 * Drives SqlflowExporter.main's -merge mode and its argument checks, capturing what it prints.
 * file builds one metadata document holding a named table, a table named shared, and one view
 * query. Merging two such documents should give one database, union the tables, combine shared's
 * columns, and keep a single copy of an identical query. A comma list of paths, a folder, and a
 * run without -save must all write the same JSON.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MergeTest {

    /**
     * System.out is restored in finally, so output returns to the console even if main throws.
     * Autoflush makes each println reach the buffer before it is read.
     */
    static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            SqlflowExporter.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    static String file(String table, String columns, String query) {
        return "{\"servers\":[{\"name\":\"h\",\"dbVendor\":\"dbvpostgresql\",\"databases\":[{\"name\":\"d\",\"schemas\":["
                + "{\"name\":\"public\",\"tables\":[{\"name\":\"" + table + "\",\"type\":\"table\",\"columns\":[" + columns + "]},"
                + "{\"name\":\"shared\",\"type\":\"table\",\"columns\":[" + columns + "]}]}]}],"
                + "\"queries\":[{\"name\":\"" + query + "\",\"database\":\"d\",\"schema\":\"public\",\"type\":\"view\","
                + "\"groupName\":\"\",\"sourceCode\":\"create view v as select 1\"}]}]}";
    }

    @Test
    void mergesListedFilesAndFolder(@TempDir Path dir) throws Exception {
        Path in = Files.createDirectory(dir.resolve("in"));
        Files.writeString(in.resolve("a.json"), file("t1", "{\"name\":\"id\",\"dataType\":\"int\"}", "v"));
        Files.writeString(in.resolve("b.json"), file("t2", "{\"name\":\"id\",\"dataType\":\"int\"},{\"name\":\"x\",\"dataType\":\"text\"}", "v"));

        // The paths are joined by a comma with spaces around it, so the test expects each entry to
        // be trimmed.
        String printed = run("-merge", in.resolve("a.json") + " , " + in.resolve("b.json"), "-save", dir.resolve("list").toString());
        assertTrue(printed.contains("merge metadata json success"), printed);
        String listed = Files.readString(dir.resolve("list/metadata_merge.json"));
        Server server = JSON.parseObject(listed, Sqlflow.class).getServers().get(0);
        Database db = server.getDatabases().get(0);
        Schema schema = db.getSchemas().get(0);
        assertEquals(1, server.getDatabases().size());
        // The expected order is t1 from a.json, then shared, then t2 from b.json: tables keep
        // first-seen order, and shared appears once.
        assertEquals(3, schema.getTables().size());
        assertEquals("t1", schema.getTables().get(0).getName());
        assertEquals("t2", schema.getTables().get(2).getName());
        // shared has one column in a.json and two in b.json; the merged size of 2 shows id is not
        // duplicated.
        assertEquals(2, schema.getTables().get(1).getColumns().size());
        // Both files hold the same view query v, and the merge keeps one.
        assertEquals(1, server.getQueries().size());

        run("-merge", in.toString(), "-save", dir.resolve("folder").toString());
        // The output must be identical to the listed merge, which holds only if the folder's files
        // are taken in the same order, a.json before b.json.
        assertEquals(listed, Files.readString(dir.resolve("folder/metadata_merge.json")));

        // Without -save, the result goes to metadata_merge.json under user.dir, and the success
        // message prints that full path.
        Path saved = Path.of(System.getProperty("user.dir"), "metadata_merge.json");
        try {
            assertTrue(run("-merge", in.toString()).contains("merge metadata json success: " + saved));
            assertEquals(listed, Files.readString(saved));
        } finally {
            Files.deleteIfExists(saved);
        }
    }

    @Test
    void refusesWhatItCannotRun(@TempDir Path dir) throws Exception {
        Path one = Files.writeString(dir.resolve("a.json"), file("t", "", "v"));
        // A single file, whether listed or the only file in a folder, is refused before any merge.
        assertTrue(run("-merge", one.toString()).contains("There are at least two files to be merged"));
        assertTrue(run("-merge", dir.toString()).contains("There are at least two files to be merged"));
        // Each call leaves out one required option. The message names the first one missing in the
        // order -dbVendor, -host, -port, -user; an unknown vendor is reported by its own name.
        assertTrue(run("-host", "h", "-port", "1").contains("-dbVendor not exits"));
        assertTrue(run("-dbVendor", "dbvnosuch", "-host", "h").contains("dbvnosuch not support"));
        assertTrue(run("-dbVendor", "dbvpostgresql", "-port", "1").contains("-host not exits"));
        assertTrue(run("-dbVendor", "dbvpostgresql", "-host", "h", "-user", "u").contains("-port not exits"));
        assertTrue(run("-dbVendor", "dbvpostgresql", "-host", "h", "-port", "1").contains("-user not exits"));
    }
}
