package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;

/**
 * Teradata's export, from the templates under sql/teradata/: the databases outside the system
 * ones, and in one query for all of them their tables and views, and in another the text of their
 * views, macros and procedures. Teradata has no schemas.
 */
public class TeradataJSONExport extends AbstractJSONExport {
}
