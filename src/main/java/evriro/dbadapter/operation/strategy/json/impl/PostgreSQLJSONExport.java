/*
 * Builds the PostgreSQL SQL used by the JSON metadata export. The database, table and query
 * statements come from SQL templates read by database category. In each template, "%s" becomes the
 * database name, normalized as a PostgreSQL catalog identifier, and the "%where_condition"
 * placeholders become a schema filter. The filter is built from the data source's extracted schema
 * list or, when that list is empty, from its excluded list. DB links, synonyms and the alternate
 * query SQL return null, and history export returns false.
 */
package evriro.dbadapter.operation.strategy.json.impl;

import evriro.dbadapter.DbSchemaSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.operation.strategy.json.AbstractJSONExport;
import evriro.dbadapter.util.SQLFileUtil;
import evriro.gsqlparser.EDbVendor;
import evriro.gsqlparser.dlineage.metadata.Sqlflow;
import evriro.gsqlparser.sqlenv.ESQLDataObjectType;
import evriro.gsqlparser.util.CollectionUtil;
import evriro.gsqlparser.util.Identifier;
import evriro.sqlflow.ingester.library.tools.SqlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PostgreSQLJSONExport extends AbstractJSONExport {

	@Override
	protected String dbLinksSql(TSQLDataSource datasource, String database) {
		return null;
	}

	@Override
	protected String synonymsSql(TSQLDataSource datasource, String database, String schema) {
		return null;
	}

	@Override
	protected String databasesSql(TSQLDataSource datasource) {
		return SQLFileUtil.readSqlContent(datasource.getDbCategory(), "database.sql");
	}

	@Override
	protected String tablesSql(TSQLDataSource datasource, String database, String schema) {
		// String.replace swaps every "%s" in the template, not just the first one. The filter
		// inserted afterwards may be an empty string.
		String sql = SQLFileUtil.readSqlContent(datasource.getDbCategory(), "schema.sql").replace("%s",
				new Identifier(EDbVendor.dbvpostgresql, ESQLDataObjectType.dotCatalog, database)
						.getNormalizeIdentifier());
		sql = sql.replace("%where_condition", whereCondition(datasource));
		return sql;
	}

	@Override
	protected String queriesSql(TSQLDataSource datasource, String database, String schema) {
		String sql = SQLFileUtil.readSqlContent(datasource.getDbCategory(), "query.sql").replace("%s",
				new Identifier(EDbVendor.dbvpostgresql, ESQLDataObjectType.dotCatalog, database)
						.getNormalizeIdentifier());
		// The same schema list is rendered once against v.table_schema and once against n.nspname,
		// one rendering per placeholder.
		sql = sql.replace("%where_condition1", whereCondition1(datasource));
		sql = sql.replace("%where_condition2", whereCondition2(datasource));
		return sql;
	}

	@Override
	protected String queriesPSql(TSQLDataSource datasource, String database, String schema) {
		return null;
	}

	@Override
	protected boolean exportHistory(Sqlflow metadata, TSQLDataSource datasource) throws Exception {
		return false;
	}

	/**
	 * Reduces each configured entry to one schema name. The SqlUtil.splitStr result is kept whole
	 * when it has one part, and its second part is taken when it has more. Entries that split to
	 * null or to nothing are dropped, and the input order is kept.
	 */
	private String[] getSchemas(String[] schemas) {
		List<String> list = new ArrayList<String>();
		for (String str : schemas) {
			String[] arr = SqlUtil.splitStr(str);
			if (Objects.nonNull(arr) && arr.length > 0) {
				if (arr.length == 1) {
					list.add(arr[0]);
				} else {
					list.add(arr[1]);
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Entries containing "%" become LIKE patterns joined with OR, and the rest go into one IN
	 * list. The condition starts with " and ", so it is appended to an existing WHERE. When both
	 * kinds are present, either may hold. For example, for ["a", "b%"]: " and ( obj IN <list> or (
	 * obj LIKE 'b%' ) )". No entries gives "".
	 */
	public String genExtractedSql(String obj, String[] strArray) {
		List<String> arr = new ArrayList<String>();
		List<String> likeArr = new ArrayList<String>();
		String[] schemas = getSchemas(strArray);
		for (String schema : schemas) {
			if (schema.indexOf("%") >= 0) {
				likeArr.add(schema);
			} else {
				arr.add(schema);
			}
		}

		String where1 = "";
		String where2 = "";

		if (arr.size() > 0) {
			where1 = " and ( " + obj + " IN " + SqlUtil.transListToSqlString(arr.toArray(new String[arr.size()]));
		}
		if (likeArr.size() > 0) {
			// When an IN list has been opened, the LIKE patterns join it with " or " inside its
			// still-open parenthesis. Otherwise they start their own " and ( " group.
			where2 = arr.size() > 0 ? " or ( " : " and ( ";
			for (int i = 0; i < likeArr.size(); i++) {

				// Single quotes are doubled so each pattern stays a single SQL string literal.
				where2 += obj + " LIKE '" + likeArr.get(i).replace("'", "''") + "' ";
				if (i != likeArr.size() - 1) {
					where2 += " or ";
				}
			}
			where2 += " )";
		}

		// The IN group's closing parenthesis comes last, so it also encloses the LIKE group. For
		// example, "x%" alone gives " and ( obj LIKE 'x%'  )" with no extra bracket.
		return where1 + where2 + (arr.size() > 0 ? " )" : "");
	}

	/**
	 * Builds the opposite filter: plain names go into one NOT IN list and patterns into NOT LIKE
	 * terms joined with AND, so a schema passes only if it avoids all of them. For ["a", "b%"] the
	 * result is " and obj NOT IN <list> and ( obj NOT LIKE 'b%'  )", and no entries gives "".
	 */
	public String genExcludedSql(String obj, String[] strArray) {
		List<String> arr = new ArrayList<String>();
		List<String> likeArr = new ArrayList<String>();
		String[] schemas = getSchemas(strArray);
		for (String schema : schemas) {
			if (schema.indexOf("%") >= 0) {
				likeArr.add(schema);
			} else {
				arr.add(schema);
			}
		}

		String where1 = "";
		String where2 = "";

		if (arr.size() > 0) {
			where1 = " and " + obj + " NOT IN " + SqlUtil.transListToSqlString(arr.toArray(new String[arr.size()]));
		}

		if (likeArr.size() > 0) {
			where2 = " and ( ";
			for (int i = 0; i < likeArr.size(); i++) {

				where2 += obj + " NOT LIKE '" + likeArr.get(i).replace("'", "''") + "' ";
				if (i != likeArr.size() - 1) {
					where2 += " AND ";
				}
			}
			where2 += " )";
		}

		return where1 + where2;
	}

	/**
	 * The cast means any data source other than DbSchemaSQLDataSource fails with
	 * ClassCastException. A non-empty extracted list wins and the excluded list is then ignored.
	 * With both lists empty, the filter is "".
	 */
	private String whereCondition(TSQLDataSource datasource) {
		String where = "";

		DbSchemaSQLDataSource ds = (DbSchemaSQLDataSource) datasource;

		if (!CollectionUtil.isEmpty(ds.getExtractedDbsSchemas())) {
			where = genExtractedSql("t.table_schema", ds.getExtractedDbsSchemas());
		} else if (!CollectionUtil.isEmpty(ds.getExcludedDbsSchemas())) {
			where = genExcludedSql("t.table_schema", ds.getExcludedDbsSchemas());
		}

		return where;
	}

	/**
	 * Chooses the list the same way as whereCondition, rendered against v.table_schema.
	 */
	private String whereCondition1(TSQLDataSource datasource) {
		String where = "";

		DbSchemaSQLDataSource ds = (DbSchemaSQLDataSource) datasource;

		if (!CollectionUtil.isEmpty(ds.getExtractedDbsSchemas())) {
			where = genExtractedSql("v.table_schema", ds.getExtractedDbsSchemas());
		} else if (!CollectionUtil.isEmpty(ds.getExcludedDbsSchemas())) {
			where = genExcludedSql("v.table_schema", ds.getExcludedDbsSchemas());
		}

		return where;
	}

	/**
	 * Chooses the list the same way, rendered against n.nspname.
	 */
	private String whereCondition2(TSQLDataSource datasource) {
		String where = "";

		DbSchemaSQLDataSource ds = (DbSchemaSQLDataSource) datasource;

		if (!CollectionUtil.isEmpty(ds.getExtractedDbsSchemas())) {
			where = genExtractedSql("n.nspname", ds.getExtractedDbsSchemas());
		} else if (!CollectionUtil.isEmpty(ds.getExcludedDbsSchemas())) {
			where = genExcludedSql("n.nspname", ds.getExcludedDbsSchemas());
		}

		return where;
	}

}
