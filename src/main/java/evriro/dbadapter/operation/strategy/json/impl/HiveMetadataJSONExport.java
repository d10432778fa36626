package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;

/**
 * The Hive metastore's export, from the templates under sql/hive/ on the metastore's tables;
 * Hive has no schemas.
 */
public class HiveMetadataJSONExport extends AbstractJSONExport {
}
