package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.TSnowflakeSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.sqlflow.ingester.library.tools.SqlUtil;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads a Snowflake account from each database's INFORMATION_SCHEMA, through the templates under
 * sql/snowflake/ (the database quoted as an identifier), and, when the source enables it, the
 * account's recent query history.
 */
public class SnowflakeJSONExport extends AbstractJSONExport {

    /** Adds the queries of the last min minutes that historyQueries keeps; false when disabled. */
    @Override
    protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
        TSnowflakeSQLDataSource ds = (TSnowflakeSQLDataSource) datasource;
        if (!Boolean.TRUE.equals(ds.getEnableQueryHistory())) {
            return false;
        }
        List<Map<String, String>> rows;
        try (PreparedStatement statement = ds.getConnection()
                .prepareStatement(SQLFileUtil.readSqlContent(ds.getDbCategory(), "history.sql"))) {
            statement.setInt(1, -ds.getMin());
            rows = rows(statement.executeQuery());
        }
        Server server = metadata.getServers().get(0);
        if (server.getQueries() == null) {
            server.setQueries(new ArrayList<>());
        }
        server.getQueries().addAll(historyQueries(ds, rows));
        return true;
    }

    /**
     * The history rows (query_id, query_text, query_type, database_name, schema_name) as queries of
     * type "query_history": those of a listed query type, not run in an excluded "db" or
     * "db.schema", and, unless duplicateQueryHistory, only the first of each query text.
     */
    static List<Query> historyQueries(TSnowflakeSQLDataSource ds, List<Map<String, String>> rows) {
        Set<String> types = new HashSet<>(Arrays.asList(ds.getQueryHistorySqlType().toUpperCase().split("\\s*,\\s*")));
        String[] excluded = ds.getExcludedHistoryDbsSchemas() == null ? new String[0]
                : ds.getExcludedHistoryDbsSchemas().trim().split("\\s*,\\s*");
        Set<String> texts = new HashSet<>();
        List<Query> queries = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (!types.contains(row.get("query_type")) || excludedRun(excluded, row.get("database_name"), row.get("schema_name"))
                    || (!Boolean.TRUE.equals(ds.getDuplicateQueryHistory()) && !texts.add(row.get("query_text")))) {
                continue;
            }
            Query query = new Query();
            query.setDatabase(row.get("database_name"));
            query.setSchema(row.get("schema_name"));
            query.setName(row.get("query_id"));
            query.setType("query_history");
            query.setGroupName("");
            query.setSourceCode(row.get("query_text"));
            queries.add(query);
        }
        return queries;
    }

    private static boolean excludedRun(String[] excluded, String database, String schema) {
        for (String entry : excluded) {
            String[] parts = SqlUtil.splitStr(entry);
            if (matchesAny(new String[] {parts[0]}, database) && (parts.length == 1 || matchesAny(new String[] {parts[1]}, schema))) {
                return true;
            }
        }
        return false;
    }
}
