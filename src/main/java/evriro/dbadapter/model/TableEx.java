/*
 * Adds database and schema names to the lineage Table, with Lombok-generated accessors;
 * @JsonIgnore keeps both fields out of Jackson JSON output.
 */
package evriro.dbadapter.model;

import evriro.gsqlparser.dlineage.metadata.Table;

import lombok.Data;
import org.codehaus.jackson.annotate.JsonIgnore;

@Data
public class TableEx extends Table {

    /**
     * database name
     */
    @JsonIgnore
    private String databaseName;

    /**
     * schema name
     */
    @JsonIgnore
    private String schemaName;
}
