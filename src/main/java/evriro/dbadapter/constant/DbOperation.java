/*
 * Operation kinds whose suffixes end every name in the DDL and JSON export constants.
 */
package evriro.dbadapter.constant;

public enum DbOperation {

    TODDL("2DDL"),TOJSON("2JSON");

    private String operation;

    DbOperation(String operation){
        this.operation = operation;
    }

    public String getOperation(){
        return operation;
    }
}
