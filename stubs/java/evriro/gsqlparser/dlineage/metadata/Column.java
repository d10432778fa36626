// Stand-in for the parser library's metadata model: a column.
package evriro.gsqlparser.dlineage.metadata;

import lombok.Data;

@Data
public class Column {
    private String name;
    private String dataType;
}
