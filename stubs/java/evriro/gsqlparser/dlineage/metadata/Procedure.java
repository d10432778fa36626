// Stand-in for the parser library's metadata model: a procedure, function or trigger.
package evriro.gsqlparser.dlineage.metadata;

import lombok.Data;

@Data
public class Procedure {
    private String name;
    private String type;
}
