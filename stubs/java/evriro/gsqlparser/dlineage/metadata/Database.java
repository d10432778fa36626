// Stand-in for the parser library's metadata model: a database, holding objects as a schema does
// and, where the vendor has them, schemas.
package evriro.gsqlparser.dlineage.metadata;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class Database extends Schema {
    private List<Schema> schemas;

    public void appendSchema(Server server, Schema schema) {
        if (schemas == null) schemas = new ArrayList<>();
        schemas.add(schema);
    }
}
