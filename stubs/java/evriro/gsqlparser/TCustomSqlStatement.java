// Stand-in for the parser library's statement: its kind only.
package evriro.gsqlparser;

public class TCustomSqlStatement {
    public ESqlStatementType sqlstatementtype;

    public TCustomSqlStatement(ESqlStatementType sqlstatementtype) {
        this.sqlstatementtype = sqlstatementtype;
    }
}
