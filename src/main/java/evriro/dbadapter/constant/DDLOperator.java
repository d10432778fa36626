package evriro.dbadapter.constant;

/**
 * The two DDL statement kinds, with ordinals drop = 0 and create = 1.
 */
public enum DDLOperator {
    drop, create;
}
