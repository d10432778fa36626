package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;

/**
 * DB2's export, from the templates under sql/db2/: the current server, and the tables, views,
 * routines and aliases (as synonyms) of the schemas outside SYS*.
 */
public class Db2JSONExport extends AbstractJSONExport {
}
