// Stand-in for the parser library's parser: hands the text to JSqlParser and keeps each
// statement's kind. Text that JSqlParser cannot parse gives no statement.
package evriro.gsqlparser;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.parser.ParseException;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.select.Select;

public class TGSqlParser {
    public String sqltext;
    public List<TCustomSqlStatement> sqlstatements = new ArrayList<>();

    public TGSqlParser(EDbVendor vendor) {
    }

    /** Returns 0 when the text parsed, 1 when it did not. */
    public int parse() {
        sqlstatements = new ArrayList<>();
        try {
            for (Statement statement : CCJSqlParserUtil.newParser(sqltext).Statements().getStatements()) {
                sqlstatements.add(new TCustomSqlStatement(kind(statement)));
            }
            return 0;
        } catch (ParseException | RuntimeException e) {
            sqlstatements.clear();
            return 1;
        }
    }

    private static ESqlStatementType kind(Statement statement) {
        if (statement instanceof CreateView) return ESqlStatementType.sstcreateview;
        if (statement instanceof CreateTable) return ESqlStatementType.sstcreatetable;
        if (statement instanceof Select) return ESqlStatementType.sstselect;
        return statement.getClass().getSimpleName().startsWith("Create") ? ESqlStatementType.sstcreateother
                : ESqlStatementType.sstother;
    }
}
