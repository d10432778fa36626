// Stand-in for the parser library's metadata model: a table, view or other relation.
package evriro.gsqlparser.dlineage.metadata;

import java.util.List;

import lombok.Data;

@Data
public class Table {
    private String name;
    private String type;
    private List<Column> columns;
}
