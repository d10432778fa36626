package evriro.sqlflow.ingester.library.csv;

import lombok.Data;

/**
 * One regular-expression replacement applied to a column's value: s is the pattern, t the
 * replacement.
 */
@Data
public class Replace {
    private String s;
    private String t;
}
