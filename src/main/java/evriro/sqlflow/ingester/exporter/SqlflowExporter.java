/*
 * Exports database metadata as Sqlflow JSON, either from the command line or through the three
 * overridden exporter methods, and merges several exported JSON files into one. Both paths first
 * resolve a DbVendor by matching name and version against the classpath file dbvendor.json. They
 * then either instantiate the vendor's mainclass reflectively and delegate to it, or build a
 * TSQLDataSource from the factory and call exportJSON. The overridden methods write a resolved
 * vendor back into the caller's DataSource, so later calls on the same source skip the lookup.
 */
package evriro.sqlflow.ingester.exporter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.TSQLDataSourceFactory;
import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.dlineage.metadata.DBLink;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Query;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Server;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.sqlflow.ingester.library.domain.DataSource;
import evriro.sqlflow.ingester.library.domain.DbVendor;
import evriro.sqlflow.ingester.library.inf.SqlflowMetadataExporterInf;
import evriro.sqlflow.ingester.library.jdbc.ConnectionProperties;
import evriro.sqlflow.ingester.library.jdbc.JDBCExecutor;
import evriro.sqlflow.ingester.library.result.Result;
import evriro.sqlflow.ingester.library.tools.FileUtils;
import evriro.sqlflow.ingester.library.tools.StrUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.CollectionUtils;

/**
 * Command-line entry point and a delegating SqlflowMetadataExporterInf. A vendor whose mainclass
 * starts with "evriro.sqlflow.ingester.datasource" is served by loading that class reflectively.
 * Any other vendor goes through TSQLDataSourceFactory.
 */
public class SqlflowExporter extends SqlflowMetadataExporterInf {
    /**
     * Runs in one of two modes. With -merge it merges files and returns without looking at any
     * database flag; otherwise it needs -dbVendor, -host, -port and -user and exports one source.
     * Each failure prints a message and returns rather than throwing or setting an exit status.
     */
    public static void main(String[] args) {
        if (args == null) {
            System.out.println("error args");
            return;
        }
        // Collects connection and filter settings; -db and -pwd stay optional, since only host,
        // port and user are checked later.
        DataSource source = new DataSource();
        String savePath = null;
        String dbVendor = null;
        String mergeFiles = null;
        // Each flag takes the following argument as its value, and the loop stops one short of the
        // end, so a flag in last position has no value and is ignored. Flag names compare
        // case-insensitively, unknown tokens are skipped, and a repeated flag keeps its last
        // value.
        for (int i = 0; i < args.length - 1; i++) {
            String arg = args[i];
            if ("-host".equalsIgnoreCase(arg)) {
                source.setHostname(args[i + 1]);
            } else if ("-port".equalsIgnoreCase(arg)) {
                source.setPort(args[i + 1]);
            } else if ("-db".equalsIgnoreCase(arg)) {
                source.setDatabase(args[i + 1]);
            } else if ("-user".equalsIgnoreCase(arg)) {
                source.setAccount(args[i + 1]);
            } else if ("-pwd".equalsIgnoreCase(arg)) {
                source.setPassword(args[i + 1]);
            } else if ("-save".equalsIgnoreCase(arg)) {
                if (i < args.length - 1) {
                    savePath = args[i + 1];
                }
            } else if ("-dbVendor".equalsIgnoreCase(arg)) {
                if (i < args.length - 1) {
                    dbVendor = args[i + 1];
                }
            } else if ("-extractedDbsSchemas".equalsIgnoreCase(arg)) {
                if (i < args.length - 1) {
                    source.setExtractedDbsSchemas(args[i + 1]);
                }
            } else if ("-extractedViews".equalsIgnoreCase(arg)) {
                if (i < args.length - 1) {
                    source.setExtractedViews(args[i + 1]);
                }
            } else if ("-extractedStoredProcedures".equalsIgnoreCase(arg)) {
                if (i < args.length - 1) {
                    source.setExtractedStoredProcedures(args[i + 1]);
                }
            } else if ("-excludedDbsSchemas".equalsIgnoreCase(arg)) {
                if (i < args.length - 1) {
                    source.setExcludedDbsSchemas(args[i + 1]);
                }
            } else if ("-merge".equalsIgnoreCase(arg)) {
                // The value is trimmed so surrounding spaces don't end up in the first or last
                // file name.
                if (i < args.length - 1) {
                    mergeFiles = args[i + 1];
                    if (mergeFiles != null) {
                        mergeFiles = mergeFiles.trim();
                    }
                }
            }
        }

        if (Objects.nonNull(mergeFiles)) {
            // Splits on commas and absorbs whitespace around them, so "a.json , b.json" gives
            // ["a.json", "b.json"].
            String[] files = mergeFiles.split("\\s*,\\s*");
            // A single entry is accepted only as a directory that holds more than one file; a lone
            // .json name or a non-directory is rejected.
            if (files.length < 2) {
                if (files[0].endsWith(".json")) {
                    System.out.println("There are at least two files to be merged");
                    return;
                } else {
                    File path = new File(files[0]);
                    if (!path.isDirectory()) {
                        System.out.println("There are at least two files to be merged");
                        return;
                    }
                    List<String> allFileName = FileUtils.getAllFileName(files[0]);
                    if (allFileName.size() > 1) {
                        // The list from FileUtils.getAllFileName replaces the argument list, so
                        // its first entry becomes the master that the others are merged into.
                        files = allFileName.toArray(new String[allFileName.size()]);
                    } else {
                        System.out.println("There are at least two files to be merged");
                        return;
                    }
                }
            }

            String content = mergeJsonFiles(files);
            // null means some file parsed to nothing; mergeJsonFiles has already printed which
            // one, and nothing is saved.
            if (Objects.isNull(content)) {
                return;
            }

            try {
                // Without -save, the working directory is used as the base path.
                if (Objects.isNull(savePath)) {
                    savePath = System.getProperty("user.dir");
                }
                // A path ending in .json is used as the file itself; anything else is treated as a
                // directory, so "-save out" writes "out/metadata_merge.json".
                if (!savePath.endsWith(".json")) {
                    if (!savePath.endsWith("/")) {
                        savePath = savePath + "/";
                    }
                    savePath = savePath + "metadata_merge.json";
                }
                FileUtils.SaveFile(savePath, content);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("save err: " + e.getMessage());
                return;
            }
            System.out.println("merge metadata json success: " + savePath);
            return;
        }

        // Only reached when -merge is absent.
        if (Objects.isNull(dbVendor)){
            System.out.println("-dbVendor not exits");
            return;
        }

        DbVendor vendor = null;
        try {
            String name = dbVendor;
            String version = "";
            // The value is "name:version", split on the first colons. "mysql:8" gives name "mysql"
            // and version "8", "mysql:" an empty version. A leading colon (index 0) keeps the whole
            // string as the name with no version.
            if (dbVendor.indexOf(":") > 0) {
                name = dbVendor.split(":")[0];
                version = dbVendor.split(":", -1)[1];
            }
            // An IOException while reading dbvendor.json ends the run after printing the stack
            // trace.
            vendor = getDbVendor(name, version);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // null means no entry in dbvendor.json had both this exact name and this version.
        if (Objects.isNull(vendor)){
            System.out.println(dbVendor + " not support");
            return;
        }
        source.setDbVendor(vendor);

        // These three are checked only after the vendor resolves, so an unknown vendor is reported
        // before any missing connection flag.
        if (Objects.isNull(source.getHostname())){
            System.out.println("-host not exits");
            return;
        }

        if (Objects.isNull(source.getPort())){
            System.out.println("-port not exits");
            return;
        }

        if (Objects.isNull(source.getAccount())){
            System.out.println("-user not exits");
            return;
        }

        String content = null;
        // A mainclass under the datasource package is loaded by name and must be a
        // SqlflowMetadataExporterInf with an accessible no-arg constructor, as newInstance
        // requires.
        if (source.getDbVendor().getMainclass().startsWith("evriro.sqlflow.ingester.datasource")) {
            SqlflowMetadataExporterInf exporter = null;
            try {
                Class c = Class.forName(source.getDbVendor().getMainclass());
                exporter = (SqlflowMetadataExporterInf) c.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("load class err: " + e.getMessage());
                return;
            }

            Result<Sqlflow> sqlFlowResult = exporter.exporterMetadata(source);
            // Any result code other than 200 counts as failure, and only its message is printed.
            if (sqlFlowResult.getCode() != 200) {
                System.out.println(sqlFlowResult.getMsg());
                return;
            }
            content = JSON.toJSONString(sqlFlowResult.getData(), SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteDateUseDateFormat);
        } else {
            // The vendor name must equal an EDbVendor constant exactly; otherwise valueOf throws
            // IllegalArgumentException, which main does not catch.
            TSQLDataSource exporter = TSQLDataSourceFactory.createSQLDataSource(EDbVendor.valueOf(source.getDbVendor().getName()), source);
            content = exporter.exportJSON();
        }

        try {
            if (Objects.isNull(savePath)) {
                savePath = System.getProperty("user.dir");
            }
            // Same path rule as the merge branch, but the default file name is metadata.json.
            if (!savePath.endsWith(".json")) {
                if (!savePath.endsWith("/")) {
                    savePath = savePath + "/";
                }
                savePath = savePath + "metadata.json";
            }
            FileUtils.SaveFile(savePath, content);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("save err: " + e.getMessage());
            return;
        }
        System.out.println("exporter metadata success: " + savePath);
    }


    /**
     * Merges every file into the first one, which acts as the master and is modified in place,
     * then serialises the master. Servers match on name and dbVendor, databases and schemas on
     * name, queries on six fields and DB links on four; matched elements are merged or kept, and
     * unmatched ones are appended to the master. As soon as any file parses to null, it prints
     * that file name and returns null.
     */
    private static String mergeJsonFiles(String[] files) {
        Sqlflow master = JSON.parseObject(FileUtils.readJsonFile(files[0]), Sqlflow.class);
        if (Objects.isNull(master)) {
            System.out.println(files[0] + " is null! ");
            return null;
        }
        for (int i = 1; i < files.length; i++) {
            Sqlflow slave = JSON.parseObject(FileUtils.readJsonFile(files[i]), Sqlflow.class);
            if(Objects.isNull(slave)){
                System.out.println(files[i] + " is null! ");
                return null;
            }
            // A slave file with no servers contributes nothing.
            if (!CollectionUtils.isEmpty(slave.getServers())) {
                for (Server slaveServer : slave.getServers()) {
                    boolean bFind = false;
                    // Every master server equal in name and vendor is merged with the slave
                    // server; bFind only records whether at least one matched.
                    for (Server masterServer : master.getServers()) {
                        if (masterServer.getName().equals(slaveServer.getName()) && masterServer.getDbVendor().equals(slaveServer.getDbVendor())) {
                            bFind = true;

                            if (!CollectionUtils.isEmpty(slaveServer.getDatabases())) {
                                for (Database slaveDb : slaveServer.getDatabases()) {
                                    boolean bFindDb = false;
                                    for (Database masterDb : masterServer.getDatabases()) {
                                        // Databases match by name within a matched server. Schemas
                                        // are merged before mergeDatabase runs on the pair.
                                        if (masterDb.getName().equals(slaveDb.getName())) {
                                            bFindDb = true;

                                            if (!CollectionUtils.isEmpty(slaveDb.getSchemas())) {
                                                for (Schema slaveSchema : slaveDb.getSchemas()) {
                                                    boolean bFindSchema = false;
                                                    // Every master schema with the same name is merged,
                                                    // not only the first one found.
                                                    for (Schema masterSchema : masterDb.getSchemas()) {
                                                        if (masterSchema.getName().equals(slaveSchema.getName())) {
                                                            bFindSchema = true;

                                                            MergeData.mergeSchema(slaveSchema, masterSchema);
                                                        }
                                                    }
                                                    if (!bFindSchema) {
                                                        // An unmatched schema is appended through the master
                                                        // database, which is also handed the owning server.
                                                        masterDb.appendSchema(masterServer, slaveSchema);
                                                    }
                                                }
                                            }
                                            MergeData.mergeDatabase(slaveDb, masterDb);
                                        }
                                    }
                                    if (!bFindDb) {
                                        // A slave database that matches no database of this master
                                        // server is appended whole, with all its schemas.
                                        masterServer.appendDatabase(slaveDb);
                                    }

                                }
                            }

                            // Schemas held directly on the server, outside any database, follow
                            // the same match-by-name rule.
                            if (!CollectionUtils.isEmpty(slaveServer.getSchemas())) {
                                for (Schema slaveSchema : slaveServer.getSchemas()) {
                                    boolean bFindSchema = false;

                                    for (Schema masterSchema : masterServer.getSchemas()) {
                                        if (masterSchema.getName().equals(slaveSchema.getName())) {
                                            bFindSchema = true;
                                            MergeData.mergeSchema(slaveSchema, masterSchema);
                                        }
                                    }
                                    if (!bFindSchema) {
                                        masterServer.appendSchema(slaveSchema);
                                    }
                                }
                            }

                            if (!CollectionUtils.isEmpty(slaveServer.getQueries())) {
                                for (Query slaveQuery : slaveServer.getQueries()) {
                                    boolean bFindQuery = false;
                                    // The master may have no query list yet; one is created before
                                    // the search so the add below has a target.
                                    if (Objects.isNull(masterServer.getQueries())) {
                                        masterServer.setQueries(new ArrayList<>());
                                    }
                                    for (Query masterQuery : masterServer.getQueries()) {
                                        // A query counts as already present only when name,
                                        // database, schema, type, source code and group name all
                                        // match; such a duplicate is dropped, not merged.
                                        if (masterQuery.getName().equals(slaveQuery.getName())
                                                && masterQuery.getDatabase().equals(slaveQuery.getDatabase())
                                                && masterQuery.getSchema().equals(slaveQuery.getSchema())
                                                && masterQuery.getType().equals(slaveQuery.getType())
                                                && masterQuery.getSourceCode().equals(slaveQuery.getSourceCode())
                                                && masterQuery.getGroupName().equals(slaveQuery.getGroupName())
                                        ) {
                                            bFindQuery = true;
                                        }
                                    }
                                    if (!bFindQuery) {
                                        masterServer.getQueries().add(slaveQuery);
                                    }
                                }
                            }

                            // The DB link list is created the same way when the master lacks one.
                            if (!CollectionUtils.isEmpty(slaveServer.getDbLinks())) {
                                for (DBLink slavedbLink : slaveServer.getDbLinks()) {
                                    boolean bFinddbLink = false;
                                    if (Objects.isNull(masterServer.getDbLinks())) {
                                        masterServer.setDbLinks(new ArrayList<>());
                                    }
                                    for (DBLink masterdbLink : masterServer.getDbLinks()) {
                                        // DB links are deduplicated on name, host, owner and user
                                        // name; an equal link from the slave is skipped.
                                        if (masterdbLink.getName().equals(slavedbLink.getName())
                                                && masterdbLink.getHost().equals(slavedbLink.getHost())
                                                && masterdbLink.getOwner().equals(slavedbLink.getOwner())
                                                && masterdbLink.getUserName().equals(slavedbLink.getUserName())

                                        ) {
                                            bFinddbLink = true;
                                        }
                                    }
                                    if (!bFinddbLink) {
                                        masterServer.getDbLinks().add(slavedbLink);
                                    }
                                }
                            }
                        }
                    }
                    if (!bFind) {
                        // A slave server with no name-and-vendor match in the master is added as a
                        // new server.
                        master.appendServer(slaveServer);
                    }
                }
            }
        }
        // Uses the same serialisation options as the single-source export, so merged and unmerged
        // files share one format.
        return JSON.toJSONString(master, SerializerFeature.PrettyFormat,
                SerializerFeature.WriteDateUseDateFormat);
    }

    /**
     * Checks that the source can be reached and returns a Result with code 500 on failure. A
     * missing mainclass is resolved first from dbvendor.json and written back into source; an
     * IOException during that lookup is only printed.
     */
    @Override
    public Result<Boolean> connection(DataSource source) {
        if (Objects.isNull(source.getDbVendor())) {
            return Result.error(500, "dbVendor is null!");
        }
        if (Objects.isNull(source.getDbVendor().getMainclass())) {
            try {
                DbVendor vendor = getDbVendorFromClassLoader(source.getDbVendor().getName(), source.getDbVendor().getVersion());
                if (Objects.isNull(vendor)) {
                    return Result.error(500, "dbVendor is not support!");
                }
                source.setDbVendor(vendor);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (source.getDbVendor().getMainclass().startsWith("evriro.sqlflow.ingester.datasource")) {
            // Properties come from the vendor's own class through getConnectionProperties below. A
            // JDBCExecutor is then opened from them and stored in the inherited executor field.
            // Success means its constructor returned without a driver or SQL error.
            ConnectionProperties properties = getConnectionProperties(source);
            try {
                executor = new JDBCExecutor(properties);

                System.out.println("connection suucess");
                return Result.success(true);
            } catch (ClassNotFoundException e) {
                System.out.println("connection ClassNotFoundException");
                e.printStackTrace();
                // A missing JDBC driver class is reported by the driver name taken from the
                // properties.
                return Result.error(500, properties.getJDBC_DRIVER() + " not found");
            } catch (SQLException e) {
                System.out.println("connection SQLException");
                e.printStackTrace();
                return Result.error(500, " connection error");
            }
        } else {
            // Other vendors are tested through the TSQLDataSource from the factory, and the
            // boolean from testConnection decides the result.
            TSQLDataSource exporter = TSQLDataSourceFactory.createSQLDataSource(EDbVendor.valueOf(source.getDbVendor().getName()), source);

            if(exporter.testConnection()){
                System.out.println("connection suucess");
                return Result.success(true);
            }else{
                return Result.error(500, " connection error");
            }
        }
    }

    /**
     * Returns the metadata for source as a Sqlflow object, resolving a missing mainclass the same
     * way connection does. The datasource-package path delegates to a freshly created vendor
     * instance and turns any exception from loading or exporting into a 500 carrying its message.
     */
    @Override
    public Result<Sqlflow> exporterMetadata(DataSource source) {
        if (Objects.isNull(source.getDbVendor())) {
            return Result.error(500, "dbVendor is null!");
        }
        if (Objects.isNull(source.getDbVendor().getMainclass())) {
            try {
                DbVendor vendor = getDbVendorFromClassLoader(source.getDbVendor().getName(), source.getDbVendor().getVersion());
                if (Objects.isNull(vendor)) {
                    return Result.error(500, "dbVendor is not support!");
                }
                source.setDbVendor(vendor);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (source.getDbVendor().getMainclass().startsWith("evriro.sqlflow.ingester.datasource")) {
            try {
                Class c = Class.forName(source.getDbVendor().getMainclass());
                SqlflowMetadataExporterInf exporter = (SqlflowMetadataExporterInf) c.newInstance();
                return exporter.exporterMetadata(source);
            } catch (Exception e) {
                return Result.error(500, e.getMessage());
            }
        } else {
            TSQLDataSource exporter = TSQLDataSourceFactory.createSQLDataSource(EDbVendor.valueOf(source.getDbVendor().getName()), source);

            String json = exporter.exportJSON();
            // The factory path yields JSON text, so it is parsed back into Sqlflow to fit the
            // Result type; success is returned without checking the parse result.
            Sqlflow metadata = JSON.parseObject(json, Sqlflow.class);
            return Result.success(metadata);
        }
    }

    /**
     * Returns JDBC connection properties from the vendor's own class. It returns null when the
     * vendor is missing or cannot be resolved, when TSQLDataSourceFactory serves it, or when its
     * class fails to load.
     */
    @Override
    public ConnectionProperties getConnectionProperties(DataSource source) {
        if (Objects.isNull(source.getDbVendor())) {
            return null;
        }
        if (Objects.isNull(source.getDbVendor().getMainclass())) {
            try {
                DbVendor vendor = getDbVendorFromClassLoader(source.getDbVendor().getName(), source.getDbVendor().getVersion());
                if (Objects.isNull(vendor)) {
                    return null;
                }
                source.setDbVendor(vendor);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (source.getDbVendor().getMainclass().startsWith("evriro.sqlflow.ingester.datasource")) {
            try {
                Class c = Class.forName(source.getDbVendor().getMainclass());
                SqlflowMetadataExporterInf exporter = (SqlflowMetadataExporterInf) c.newInstance();
                return exporter.getConnectionProperties(source);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Vendors handled by TSQLDataSourceFactory have no ConnectionProperties here.
        return null;
    }

    /**
     * Scans the array in dbvendor.json for the first object whose name equals dbVendor and whose
     * version equals dbVersion, both compared exactly. Versions that StrUtil.isBlank accepts, on
     * either side, are replaced by an empty string, so a request with version "" matches an entry
     * with a blank version but not one with "8". Returns null when nothing matches.
     */
    private static DbVendor getDbVendor(String dbVendor, String dbVersion) throws IOException {
        ClassPathResource resource = new ClassPathResource("dbvendor.json");
        // ClassPathResource.getInputStream throws an IOException when dbvendor.json is not on the
        // classpath, which reaches the caller.
        String json = FileUtils.readJsonFile(resource.getInputStream());
        JSONArray array = JSONArray.parseArray(json);
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String vendor = obj.getString("name");
            String version = obj.getString("version");
            if (StrUtil.isBlank(dbVersion)) dbVersion = "";
            if (StrUtil.isBlank(version)) version = "";
            if (vendor.equals(dbVendor) && version.equals(dbVersion)) {
                // The returned DbVendor carries the entry's mainclass, which decides whether
                // callers load that class or use TSQLDataSourceFactory.
                return new DbVendor(vendor, version, obj.getString("mainclass"));
            }
        }
        return null;
    }


    /**
     * The same lookup as getDbVendor, except the file is opened through the class loader rather
     * than Spring's ClassPathResource.
     */
    private static DbVendor getDbVendorFromClassLoader(String dbVendor, String dbVersion) throws IOException {
        // getResourceAsStream returns null instead of throwing when the resource is absent, so
        // that case reaches FileUtils.readJsonFile as a null stream.
        InputStream inputStream = SqlflowExporter.class.getClassLoader().getResourceAsStream("dbvendor.json");
        String json = FileUtils.readJsonFile(inputStream);
        JSONArray array = JSONArray.parseArray(json);
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            String vendor = obj.getString("name");
            String version = obj.getString("version");
            if (StrUtil.isBlank(dbVersion)) dbVersion = "";
            if (StrUtil.isBlank(version)) version = "";
            if (vendor.equals(dbVendor) && version.equals(dbVersion)) {
                return new DbVendor(vendor, version, obj.getString("mainclass"));
            }
        }
        return null;
    }


}
