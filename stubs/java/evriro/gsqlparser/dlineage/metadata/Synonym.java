// Stand-in for the parser library's metadata model: a synonym and what it points at.
package evriro.gsqlparser.dlineage.metadata;

import lombok.Data;

@Data
public class Synonym {
    private String name;
    private String sourceName;
    private String sourceSchema;
    private String sourceDbLinkName;
}
