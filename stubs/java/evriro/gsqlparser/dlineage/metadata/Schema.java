// Stand-in for the parser library's metadata model: a schema's objects. The table and routine lists
// always exist; synonyms, sequences and packages are made when first set.
package evriro.gsqlparser.dlineage.metadata;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Schema {
    private String name;
    private List<Table> tables = new ArrayList<>();
    private List<Table> views = new ArrayList<>();
    private List<Table> others = new ArrayList<>();
    private List<Procedure> procedures = new ArrayList<>();
    private List<Procedure> functions = new ArrayList<>();
    private List<Procedure> triggers = new ArrayList<>();
    private List<Synonym> synonyms;
    private List<Sequence> sequences;
    private List<Package> packages;

    /** Sorts the entry by its type: "table" into tables, "view" into views, any other into others. */
    public void appendTable(Table table) {
        String type = table.getType() == null ? "" : table.getType().toLowerCase();
        (type.equals("table") ? tables : type.equals("view") ? views : others).add(table);
    }

    /** Sorts the entry by its type: "function" into functions, "trigger" into triggers, any other into procedures. */
    public void appendProcedure(Procedure procedure) {
        String type = procedure.getType() == null ? "" : procedure.getType().toLowerCase();
        (type.equals("function") ? functions : type.equals("trigger") ? triggers : procedures).add(procedure);
    }
}
