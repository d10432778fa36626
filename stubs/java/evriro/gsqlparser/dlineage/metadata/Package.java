// Stand-in for the parser library's metadata model: a package.
package evriro.gsqlparser.dlineage.metadata;

import lombok.Data;

@Data
public class Package {
    private String name;
}
