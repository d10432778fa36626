/*
 * Before the tests, creates two schemas in database dev through a direct connection on port 5432,
 * and drops them again after all tests. It then exports dev as Redshift through port 6432, both
 * from the command line and through the data source factory. table() finds one object by schema
 * and name. Its get() calls throw NoSuchElementException when the object is missing, which fails
 * the test. The command-line test also merges the exported file with itself.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import evriro.dbadapter.TSQLDataSourceFactory;
import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.gsqlparser.dlineage.metadata.Table;
import evriro.sqlflow.ingester.library.domain.DataSource;
import evriro.sqlflow.ingester.library.domain.DbVendor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Redshift stand-in: database dev on the local PostgreSQL, reached through pgbouncer on 6432. */
class RedshiftExportTest {
    /**
     * The second schema is this name plus _b. It holds its own orders table with one column, so
     * the column counts show that the two schemas' tables are not mixed.
     */
    static final String SCHEMA = "sqlflow_rs_test";

    /**
     * Each call opens its own connection on port 5432, not the exporter's port 6432.
     */
    static void sql(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/dev", "sqlflow", "sqlflow");
             Statement s = c.createStatement()) {
            s.execute(sql);
        }
    }

    @BeforeAll
    static void create() throws Exception {
        // Dropping with cascade first lets a run succeed after an earlier run left the schemas
        // behind.
        sql("drop schema if exists " + SCHEMA + " cascade; create schema " + SCHEMA + ";"
                + "create table " + SCHEMA + ".orders(id int, amount numeric);"
                + "create view " + SCHEMA + ".big as select id from " + SCHEMA + ".orders where amount > 10;"
                + "drop schema if exists " + SCHEMA + "_b cascade; create schema " + SCHEMA + "_b;"
                + "create table " + SCHEMA + "_b.orders(code text)");
    }

    @AfterAll
    static void drop() throws Exception {
        sql("drop schema " + SCHEMA + " cascade; drop schema " + SCHEMA + "_b cascade");
    }

    /**
     * Only getTables is searched, yet the command-line test also looks up view big here and
     * expects type "view" on it.
     */
    static Table table(Database db, String schema, String name) {
        return db.getSchemas().stream().filter(s -> schema.equals(s.getName())).findFirst().get()
                .getTables().stream().filter(t -> name.equals(t.getName())).findFirst().get();
    }

    @Test
    void exportsThroughRedShiftExporter(@TempDir Path dir) throws Exception {
        String printed = MergeTest.run("-dbVendor", "dbvredshift", "-host", "localhost", "-port", "6432", "-user", "sqlflow",
                "-pwd", "sqlflow", "-db", "dev", "-save", dir.toString());
        assertTrue(printed.contains("exporter metadata success"), printed);
        Server server = JSON.parseObject(Files.readString(dir.resolve("metadata.json")), Sqlflow.class).getServers().get(0);
        // The database is picked by name because the server entry is not assumed to list dev
        // first.
        Database db = server.getDatabases().stream().filter(d -> "dev".equals(d.getName())).findFirst().get();
        assertEquals("table", table(db, SCHEMA, "orders").getType());
        assertEquals(2, table(db, SCHEMA, "orders").getColumns().size());
        assertEquals("amount", table(db, SCHEMA, "orders").getColumns().get(1).getName());
        assertEquals(1, table(db, SCHEMA + "_b", "orders").getColumns().size());
        assertEquals("view", table(db, SCHEMA, "big").getType());
        assertEquals("id", table(db, SCHEMA, "big").getColumns().get(0).getName());
        Query query = server.getQueries().stream().filter(q -> "big".equals(q.getName())).findFirst().get();
        // The stored source is expected in lower case, with the view name qualified as
        // dev.schema.big.
        assertTrue(query.getSourceCode().contains("create view dev." + SCHEMA + ".big as"), query.getSourceCode());

        String file = dir.resolve("metadata.json").toString();
        // The file is merged with itself; only the printed success text is checked, not the merged
        // content.
        assertTrue(MergeTest.run("-merge", file + "," + file, "-save", dir.resolve("merged").toString())
                .contains("merge metadata json success"));
    }

    @Test
    void exportsThroughTheFactory() {
        DataSource source = new DataSource();
        source.setDbVendor(new DbVendor("dbvredshift", "", null));
        source.setHostname("localhost");
        source.setPort("6432");
        source.setAccount("sqlflow");
        source.setPassword("sqlflow");
        source.setDatabase("dev");
        // Extracting only SCHEMA is why exactly one schema is expected below, even though the _b
        // schema also exists.
        source.setExtractedDbsSchemas(SCHEMA);
        // For Redshift the URL uses the redshift scheme and adds ssl=true, while keeping the host,
        // port and database given.
        assertEquals("jdbc:redshift://localhost:6432/dev?ssl=true", new SqlflowExporter().getConnectionProperties(source).getJDBC_URL());

        // exportJSON returns the document as a string, without writing any file.
        String json = TSQLDataSourceFactory.createSQLDataSource(EDbVendor.dbvredshift, source).exportJSON();
        Database db = JSON.parseObject(json, Sqlflow.class).getServers().get(0).getDatabases().get(0);
        assertEquals(1, db.getSchemas().size());
        Schema schema = db.getSchemas().get(0);
        assertEquals("orders", schema.getTables().get(0).getName());
        assertEquals(2, schema.getTables().get(0).getColumns().size());
        assertEquals("big", schema.getViews().get(0).getName());
    }
}
