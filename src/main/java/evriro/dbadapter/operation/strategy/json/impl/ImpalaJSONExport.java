package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Impala has no catalog views: the databases come from SHOW DATABASES, and each database's tables
 * and views, all typed "table", from SHOW TABLES and DESCRIBE. No view text, routines or history.
 */
public class ImpalaJSONExport extends AbstractJSONExport {

    /**
     * TImpalaSQLDataSource.getConnection only logs a failed connection and gives null, so a second
     * attempt through toConnect ends the export with the driver's own error.
     */
    @Override
    public String operate(TSQLDataSource datasource) {
        try {
            if (datasource.getConnection() == null) {
                datasource.toConnect();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return super.operate(datasource);
    }

    @Override
    protected String databasesSql(TSQLDataSource datasource) {
        return "SHOW DATABASES";
    }

    /** A row a column of each table in the database, with table_name, table_type, column_name and data_type. */
    @Override
    protected List<Map<String, String>> tableRows(TSQLDataSource datasource, Connection connection, String database,
            Map<String, List<Map<String, String>>> read) throws SQLException {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> table : rows(connection, "SHOW TABLES IN " + quote(database))) {
            String name = table.get("name");
            for (Map<String, String> column : rows(connection, "DESCRIBE " + quote(database) + "." + quote(name))) {
                Map<String, String> row = new HashMap<>();
                row.put("table_name", name);
                row.put("table_type", "table");
                row.put("column_name", column.get("name"));
                row.put("data_type", column.get("type"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The name quoted as an identifier, `name`, the backquote doubled inside. */
    @Override
    protected String quote(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
