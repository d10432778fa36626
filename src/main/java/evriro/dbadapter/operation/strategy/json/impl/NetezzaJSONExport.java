package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;

/**
 * Netezza's export, from the templates under sql/netezza/: the server's databases, and in each
 * one, named as a quoted identifier, its tables, views and procedures by schema.
 */
public class NetezzaJSONExport extends AbstractJSONExport {
}
