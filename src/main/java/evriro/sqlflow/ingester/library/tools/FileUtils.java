package evriro.sqlflow.ingester.library.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * The paths of the files directly in a directory, sorted by name; subdirectories are left out.
     */
    public static List<String> getAllFileName(String path) {
        List<String> names = new ArrayList<>();
        File[] files = new File(path).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                names.add(file.getPath());
            }
        }
        return names;
    }

    /**
     * Writes the content as UTF-8, creating the parent directories.
     */
    public static void SaveFile(String path, String content) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readJsonFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("read " + path + " err: " + e.getMessage());
            return null;
        }
    }

    /**
     * The stream's text, read to its end and closed, or null when it cannot be read.
     */
    public static String readJsonFile(InputStream inputStream) {
        try (InputStream in = inputStream) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
