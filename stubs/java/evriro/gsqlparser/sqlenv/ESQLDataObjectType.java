// Stand-in for the parser library's object kinds: the one kind this program names.
package evriro.gsqlparser.sqlenv;

public enum ESQLDataObjectType {
    dotCatalog
}
