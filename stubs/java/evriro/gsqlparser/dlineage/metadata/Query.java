// Stand-in for the parser library's metadata model: the source of a view or routine.
package evriro.gsqlparser.dlineage.metadata;

import lombok.Data;

@Data
public class Query {
    private String name;
    private String database;
    private String schema;
    private String type;
    private String groupName;
    private String sourceCode;
}
