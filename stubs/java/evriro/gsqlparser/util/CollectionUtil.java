// Stand-in for the parser library's collection helper: the one check this program calls.
package evriro.gsqlparser.util;

public class CollectionUtil {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
