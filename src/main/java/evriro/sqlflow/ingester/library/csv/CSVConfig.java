package evriro.sqlflow.ingester.library.csv;

import java.util.List;

import lombok.Data;

/**
 * How the rows of one catalog query map into metadata. type is "table" or "view". For each field,
 * the title names the result column to read when an index is given too; without an index the
 * title itself is the value. The replacements are applied to the value in order.
 */
@Data
public class CSVConfig {
    private String type;

    private String database_col_title;
    private Integer database_col_index;
    private List<Replace> database_col_replace;

    private String schema_col_title;
    private Integer schema_col_index;
    private List<Replace> schema_col_replace;

    private String table_col_title;
    private Integer table_col_index;
    private List<Replace> table_col_replace;

    private String column_col_title;
    private Integer column_col_index;
    private List<Replace> column_col_replace;

    private String datatype_col_title;
    private Integer datatype_col_index;
    private List<Replace> datatype_col_replace;

    private String view_col_title;
    private Integer view_col_index;
    private List<Replace> view_col_replace;

    private String sql_col_title;
    private Integer sql_col_index;
    private List<Replace> sql_col_replace;
}
