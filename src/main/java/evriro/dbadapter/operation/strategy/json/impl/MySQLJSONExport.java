package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;

/**
 * MySQL's export, from the templates under sql/mysql/, each covering all of the server's
 * databases (MySQL's schemas); rows carry no schema.
 */
public class MySQLJSONExport extends AbstractJSONExport {

	/** A database is also dropped when the schema filters, which name MySQL's databases, leave it out. */
	@Override
	protected boolean keepDatabase(TSQLDataSource datasource, String database) {
		return super.keepDatabase(datasource, database) && keepSchema(datasource, database, null);
	}
}
