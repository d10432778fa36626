package evriro.sqlflow.ingester.library.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An entry of dbvendor.json: the EDbVendor name, an optional version, and the class that serves it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DbVendor {
    private String name;
    private String version;
    private String mainclass;
}
