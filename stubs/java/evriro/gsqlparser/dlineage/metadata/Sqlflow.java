// Stand-in for the parser library's metadata model: the document, a list of servers.
package evriro.gsqlparser.dlineage.metadata;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Sqlflow {
    private String createdBy;
    private List<Server> servers;

    public void appendServer(Server server) {
        if (servers == null) servers = new ArrayList<>();
        servers.add(server);
    }
}
