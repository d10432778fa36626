package evriro.dbadapter.util;

import evriro.sqlflow.ingester.library.tools.FileUtils;

import java.io.IOException;

import org.springframework.core.io.ClassPathResource;

public class SQLFileUtil {

    /**
     * The text of an SQL template on the class path, sql/&lt;category&gt;/&lt;file&gt;, such as
     * sql/postgresql/schema.sql.
     */
    public static String readSqlContent(String category, String file) {
        try {
            return FileUtils.readJsonFile(new ClassPathResource("sql/" + category + "/" + file).getInputStream());
        } catch (IOException e) {
            throw new IllegalStateException("SQL template sql/" + category + "/" + file + " not found", e);
        }
    }
}
