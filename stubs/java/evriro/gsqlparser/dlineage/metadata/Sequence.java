// Stand-in for the parser library's metadata model: a sequence.
package evriro.gsqlparser.dlineage.metadata;

import lombok.Data;

@Data
public class Sequence {
    private String name;
    private String incrementBy;
}
