/*
 * Tool name and version string, exposed as plain interface constants.
 */
package evriro.dbadapter.constant;

public interface SystemConstant {
    String name = "sqlflow-exporter";

    String version = "v1.1.7";
}
