// Stand-in for the parser library's statement kinds: the kinds TGSqlParser tells apart.
package evriro.gsqlparser;

public enum ESqlStatementType {
    sstselect, sstcreateview, sstcreatetable, sstcreateother, sstother
}
