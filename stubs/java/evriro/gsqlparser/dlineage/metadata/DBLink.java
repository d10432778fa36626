// Stand-in for the parser library's metadata model: a database link.
package evriro.gsqlparser.dlineage.metadata;

import lombok.Data;

@Data
public class DBLink {
    private String name;
    private String host;
    private String owner;
    private String userName;
}
