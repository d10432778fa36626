// Stand-in for the parser library's identifier: a quoted name loses its quotes and keeps its case,
// an unquoted one is folded as the vendor folds it (upper case for Oracle, DB2 and Snowflake,
// lower case for the PostgreSQL family, as written elsewhere).
package evriro.gsqlparser.util;

import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.sqlenv.ESQLDataObjectType;

public class Identifier {
    private final EDbVendor vendor;
    private final String name;

    public Identifier(EDbVendor vendor, ESQLDataObjectType type, String name) {
        this.vendor = vendor;
        this.name = name;
    }

    public String getNormalizeIdentifier() {
        if (name == null) return null;
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            return name.substring(1, name.length() - 1).replace("\"\"", "\"");
        }
        switch (vendor) {
            case dbvoracle: case dbvdb2: case dbvsnowflake:
                return name.toUpperCase();
            case dbvpostgresql: case dbvgreenplum: case dbvredshift:
                return name.toLowerCase();
            default:
                return name;
        }
    }
}
