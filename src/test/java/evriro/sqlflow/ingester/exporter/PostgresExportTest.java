/*
 * Builds a PostgreSQL database once per class with two schemas, a table, a view and a function.
 * The exporter is then driven three ways: from the command line through MergeTest.run, through
 * SqlflowExporter's own methods, and through the data source factory. export() is the shared path.
 * It runs the command line into a folder and requires the success text. It rejects JSON that
 * contains databaseName or schemaName keys, and it returns the first database of the first server.
 * The tests check schemas, objects, source code, filter options and how connection failures are
 * reported.
 */
package evriro.sqlflow.ingester.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import evriro.dbadapter.TImpalaSQLDataSource;
import evriro.dbadapter.TSQLDataSourceFactory;
import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.sqlflow.ingester.library.domain.DataSource;
import evriro.sqlflow.ingester.library.domain.DbVendor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PostgresExportTest {
    /**
     * The name is fixed, so createDatabase drops any copy left by an earlier run before creating
     * it again.
     */
    static final String DB = "sqlflow_pg_test";

    @BeforeAll
    static void createDatabase() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "sqlflow", "sqlflow");
             Statement s = c.createStatement()) {
            s.execute("drop database if exists " + DB);
            s.execute("create database " + DB);
        }
        // A second connection opened on the new database is needed, because objects created over
        // the first connection would land in the postgres database.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + DB, "sqlflow", "sqlflow");
             Statement s = c.createStatement()) {
            // Several statements are sent in one execute call, separated by semicolons.
            s.execute("create schema sales; create table sales.orders(id int, amount numeric);"
                    + "create table public.t(id int, name text); create view public.v as select id from public.t;"
                    + "create function public.f() returns int language sql as 'select 1'");
        }
    }

    /**
     * filter is meant to be empty or a single option-and-value pair. When it is empty, two empty
     * strings are appended to the arguments instead. A single element would throw
     * ArrayIndexOutOfBoundsException when filter[1] is read.
     */
    static Database export(Path dir, String... filter) throws Exception {
        String[] args = {"-dbVendor", "dbvpostgresql", "-host", "localhost", "-port", "5432", "-user", "sqlflow",
                "-pwd", "sqlflow", "-db", DB, "-save", dir.toString(), filter.length > 0 ? filter[0] : "", filter.length > 0 ? filter[1] : ""};
        assertTrue(MergeTest.run(args).contains("exporter metadata success"));
        String json = Files.readString(dir.resolve("metadata.json"));
        assertFalse(json.contains("databaseName") || json.contains("schemaName"), json);
        return JSON.parseObject(json, Sqlflow.class).getServers().get(0).getDatabases().get(0);
    }

    /**
     * Sorting makes the result independent of export order: schemas public and sales always give
     * "public,sales".
     */
    static String schemas(Database db) {
        return db.getSchemas().stream().map(Schema::getName).sorted().collect(Collectors.joining(","));
    }

    @Test
    void exportsSchemasTablesViewsAndSources(@TempDir Path dir) throws Exception {
        // Each export writes into its own subfolder, so later runs in this test do not overwrite
        // metadata.json.
        Database db = export(dir.resolve("all"));
        assertEquals(DB, db.getName());
        assertEquals("public,sales", schemas(db));
        Schema pub = db.getSchemas().stream().filter(s -> s.getName().equals("public")).findFirst().get();
        assertEquals("t", pub.getTables().get(0).getName());
        assertEquals("name", pub.getTables().get(0).getColumns().get(1).getName());
        assertEquals("text", pub.getTables().get(0).getColumns().get(1).getDataType());
        assertEquals("v", pub.getViews().get(0).getName());
        assertEquals("f", pub.getFunctions().get(0).getName());
        // The file is read again because export() returns only the database, while the view and
        // function source sits in the server's queries.
        Sqlflow flow = JSON.parseObject(Files.readString(dir.resolve("all/metadata.json")), Sqlflow.class);
        String sources = flow.getServers().get(0).getQueries().stream().map(Query::getSourceCode).collect(Collectors.joining());
        assertTrue(sources.contains("CREATE VIEW public.v AS") && sources.contains("FUNCTION public.f()"), sources);

        // Each filter run expects the following result. db.schema form keeps public. Excluding
        // sal% drops sales. public,sal% keeps both, because sal% matches sales. A name with an
        // apostrophe matches nothing, so only public is kept.
        assertEquals("public", schemas(export(dir.resolve("in"), "-extractedDbsSchemas", DB + ".public")));
        assertEquals("public", schemas(export(dir.resolve("out"), "-excludedDbsSchemas", "sal%")));
        assertEquals("public,sales", schemas(export(dir.resolve("mixed"), "-extractedDbsSchemas", "public,sal%")));
        assertEquals("public", schemas(export(dir.resolve("quote"), "-extractedDbsSchemas", "public,o'brien")));
        // A view filter that matches nothing empties the views of public but still keeps its one
        // table.
        Schema noViews = export(dir.resolve("views"), "-extractedViews", "nosuch").getSchemas().stream()
                .filter(s -> s.getName().equals("public")).findFirst().get();
        assertTrue(noViews.getViews().isEmpty() && noViews.getTables().size() == 1);
    }

    @Test
    void greenplumExportsTheSameWay(@TempDir Path dir) throws Exception {
        String[] args = {"-dbVendor", "dbvgreenplum", "-host", "localhost", "-port", "5432", "-user", "sqlflow",
                "-pwd", "sqlflow", "-db", DB, "-save", dir.toString()};
        // Only the written file is checked here, not the printed text.
        MergeTest.run(args);
        Database db = JSON.parseObject(Files.readString(dir.resolve("metadata.json")), Sqlflow.class).getServers().get(0).getDatabases().get(0);
        assertEquals("public,sales", schemas(db));
    }

    @Test
    void connectionErrorsAreReported(@TempDir Path dir) {
        // The DataSource is filled by hand, in place of command-line options, to call the
        // exporter's methods directly.
        DataSource source = new DataSource();
        source.setDbVendor(new DbVendor("dbvpostgresql", "", null));
        source.setHostname("localhost");
        source.setPort("5432");
        source.setAccount("sqlflow");
        source.setPassword("sqlflow");
        source.setDatabase(DB);
        SqlflowExporter exporter = new SqlflowExporter();
        assertEquals(200, exporter.connection(source).getCode());
        assertEquals(DB, exporter.exporterMetadata(source).getData().getServers().get(0).getDatabases().get(0).getName());

        // After the password is changed, connection() reports the error text with its leading
        // space, and the factory's testConnection answers false.
        source.setPassword("wrong");
        assertEquals(" connection error", exporter.connection(source).getMsg());
        assertFalse(TSQLDataSourceFactory.createSQLDataSource(EDbVendor.dbvpostgresql, source).testConnection());
        // The command-line path throws IllegalStateException carrying the driver's message, and it
        // writes no metadata.json.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> MergeTest.run("-dbVendor", "dbvpostgresql",
                "-host", "localhost", "-port", "5432", "-user", "sqlflow", "-pwd", "wrong", "-save", dir.toString()));
        assertTrue(e.getMessage().contains("password authentication failed"), e.getMessage());
        assertFalse(Files.exists(dir.resolve("metadata.json")));

        // A vendor name that is not known gives null connection properties rather than an
        // exception.
        source.setDbVendor(new DbVendor("dbvnosuch", "", null));
        assertNull(exporter.getConnectionProperties(source));
    }

    @Test
    void impalaSourceThatCannotConnectAnswersFalse() {
        // Port 1 is used, where nothing is expected to listen; the test requires false rather than
        // an exception.
        assertFalse(new TImpalaSQLDataSource("localhost", "1", "u", "p").testConnection());
    }
}
