// Stand-in for the parser library's SQL helper: the one check this program calls.
package evriro.gsqlparser.util;

public class SQLUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
