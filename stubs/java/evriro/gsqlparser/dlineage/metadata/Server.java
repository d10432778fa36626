// Stand-in for the parser library's metadata model: one database server.
package evriro.gsqlparser.dlineage.metadata;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Server {
    private String name;
    private String dbVendor;
    private List<Database> databases;
    private List<Schema> schemas;
    private List<Query> queries;
    private List<DBLink> dbLinks;

    public void appendDatabase(Database database) {
        if (databases == null) databases = new ArrayList<>();
        databases.add(database);
    }

    public void appendSchema(Schema schema) {
        if (schemas == null) schemas = new ArrayList<>();
        schemas.add(schema);
    }
}
