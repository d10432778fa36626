/*
 * Null, empty, and strings of only spaces or control characters count as blank.
 */
package evriro.sqlflow.ingester.library.tools;

public class StrUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
