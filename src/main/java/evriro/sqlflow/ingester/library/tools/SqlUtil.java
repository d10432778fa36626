package evriro.sqlflow.ingester.library.tools;

import java.util.Arrays;
import java.util.stream.Collectors;

public class SqlUtil {

    /**
     * 把字符串数组转换为Sql语句需要的字符串
     */
    public static String transListToSqlString(String[] strArray) {
        String result = Arrays.stream(strArray).map(s -> s.replace("'", "''")).collect(Collectors.joining("','"));
        result = "('" + result + "')";
        return result;
    }

    /**
     * 按点拆分字符串，转义的点先替换为占位符，拆分后再还原
     */
    public static String[] splitStr(String str) {
        String placeholder = "\u0001";
        str = str.replaceAll("\\\\.",placeholder);
        String [] s = str.split("\\.");
        for(int i = 0; i < s.length; i ++){
            s[i] = s[i].replaceAll(placeholder,".");
        }
        return s;
    }
}
