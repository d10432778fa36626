package evriro.sqlflow.ingester.library.csv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import evriro.sqlflow.ingester.library.tools.FileUtils;

import java.io.InputStream;
import java.util.Map;

public class CSVUtils {

    /**
     * Reads a JSON object whose keys name the configs, each value a CSVConfig.
     */
    public static Map<String, CSVConfig> getCsvConf(InputStream inputStream) {
        return JSON.parseObject(FileUtils.readJsonFile(inputStream), new TypeReference<Map<String, CSVConfig>>() {
        });
    }
}
