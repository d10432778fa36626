/*
 * Merges the metadata of one database or schema object into another. Each synonym, sequence,
 * table, view, other table-like object, package, procedure, function and trigger of the slave side
 * is checked against the master side, and only those with no match are added. Matched objects are
 * kept as they are, except that matched table-like objects also take in the columns they lack. The
 * master argument is changed in place and nothing is returned. Direct list additions put the
 * slave's own instances into the master, so both sides then share those objects.
 */
package evriro.sqlflow.ingester.exporter;

import evriro.gsqlparser.dlineage.metadata.Column;
import evriro.gsqlparser.dlineage.metadata.Database;
import evriro.gsqlparser.dlineage.metadata.Procedure;
import evriro.gsqlparser.dlineage.metadata.Schema;
import evriro.gsqlparser.dlineage.metadata.Sequence;
import evriro.gsqlparser.dlineage.metadata.Synonym;
import evriro.gsqlparser.dlineage.metadata.Table;

import java.util.ArrayList;
import java.util.Objects;

import org.springframework.util.CollectionUtils;

/**
 * Stateless holder of two static merge routines, one per container level; neither reads or keeps
 * any field, so calls need no set-up or ordering between them.
 */
public class MergeData {
    /**
     * Folds slaveDb into masterDb one category at a time, from synonyms to triggers. Each step is
     * a nested scan of the master list per slave element, so cost grows with the product of the
     * two list sizes. The slave database is only read. The master may gain new lists, new entries,
     * and new columns on matched tables, views and others.
     */
    public static void mergeDatabase(Database slaveDb, Database masterDb) {
        //synonyms
        if (!CollectionUtils.isEmpty(slaveDb.getSynonyms())) {
            // A synonym counts as present only when all four of name, source name, source schema
            // and source db link name are equal. So a synonym with the same name but a different
            // source schema is added as a second entry.
            for (Synonym slaveSynonym : slaveDb.getSynonyms()) {
                boolean bFindSynonym = false;
                // The master list is created only once the slave has at least one synonym, so a
                // master with a null list stays null when the slave has none.
                if (Objects.isNull(masterDb.getSynonyms())) {
                    masterDb.setSynonyms(new ArrayList<Synonym>());
                }
                // The scan has no early exit, so it keeps going after the first match; the flag
                // only records that at least one master entry matched.
                for (Synonym masterSynonym : masterDb.getSynonyms()) {
                    // equals is called on the master's values, so each master synonym needs
                    // non-null key fields; a null on the slave side just makes that pair unequal.
                    if (masterSynonym.getName().equals(slaveSynonym.getName())
                            && masterSynonym.getSourceName().equals(slaveSynonym.getSourceName())
                            && masterSynonym.getSourceSchema().equals(slaveSynonym.getSourceSchema())
                            && masterSynonym.getSourceDbLinkName().equals(slaveSynonym.getSourceDbLinkName())) {
                        bFindSynonym = true;
                    }
                }
                if (!bFindSynonym) {
                    // The added synonym is then in the master list, so a later slave synonym with
                    // the same four keys finds it and is not added again. For example, two
                    // identical slave synonyms yield one master entry.
                    masterDb.getSynonyms().add(slaveSynonym);
                }
            }
        }

        //sequences
        if (!CollectionUtils.isEmpty(slaveDb.getSequences())) {
            // Sequences follow the same pattern as synonyms, keyed on name and increment.
            for (Sequence slaveSequence : slaveDb.getSequences()) {
                boolean bFindSequence = false;
                if (Objects.isNull(masterDb.getSequences())) {
                    masterDb.setSequences(new ArrayList<Sequence>());
                }
                for (Sequence masterSequence : masterDb.getSequences()) {
                    // Both name and increment must be equal. A slave sequence S incrementing by 1
                    // and a master S incrementing by 10 are treated as different, so the master
                    // ends up with both.
                    if (masterSequence.getName().equals(slaveSequence.getName())
                            && masterSequence.getIncrementBy().equals(slaveSequence.getIncrementBy())) {
                        bFindSequence = true;
                    }
                }
                if (!bFindSequence) {
                    masterDb.getSequences().add(slaveSequence);
                }
            }
        }
        //tables
        if (!CollectionUtils.isEmpty(slaveDb.getTables())) {
            // For tables, a match adds no second table. Instead the slave table's columns are
            // merged into the matched master table.
            for (Table slaveTable : slaveDb.getTables()) {
                boolean bFindTable = false;
                // Unlike synonyms and sequences, the master table list is not created here, so it
                // must already be non-null when the slave has tables.
                for (Table masterTable : masterDb.getTables()) {
                    // Tables match on name plus type. Because the scan does not stop at the first
                    // hit, every master table with that name and type receives the slave's missing
                    // columns.
                    if (masterTable.getName().equals(slaveTable.getName()) && masterTable.getType().equals(slaveTable.getType())) {
                        bFindTable = true;
                        // A matched slave table with no columns leaves the master table unchanged,
                        // apart from marking it as found.
                        if (!CollectionUtils.isEmpty(slaveTable.getColumns())) {
                            for (Column slaveColumn : slaveTable.getColumns()) {
                                boolean bFindColumn = false;
                                // The column list is created only when the first slave column is
                                // about to be merged, and only for the matched master table.
                                if (Objects.isNull(masterTable.getColumns())) {
                                    masterTable.setColumns(new ArrayList<Column>());
                                }
                                for (Column masterColumn : masterTable.getColumns()) {
                                    // Columns match on name plus data type. A master ID of INT and
                                    // a slave ID of BIGINT do not match, so the table ends up with
                                    // two ID columns.
                                    if (masterColumn.getName().equals(slaveColumn.getName())
                                            && masterColumn.getDataType().equals(slaveColumn.getDataType())) {
                                        bFindColumn = true;
                                    }
                                }
                                if (!bFindColumn) {
                                    // The column added here is visible to the next slave column's
                                    // scan, so duplicate columns inside one slave table are merged
                                    // only once.
                                    masterTable.getColumns().add(slaveColumn);
                                }
                            }
                        }
                    }
                }
                if (!bFindTable) {
                    // New tables go through appendTable rather than a direct list add, so any
                    // placement or bookkeeping it does applies to them.
                    masterDb.appendTable(slaveTable);
                }
            }
        }
        //views
        if (!CollectionUtils.isEmpty(slaveDb.getViews())) {
            // Views repeat the table logic: match on name and type, then merge missing columns
            // into the matched master view.
            for (Table slaveView : slaveDb.getViews()) {
                boolean bFindView = false;
                // The master view list must be non-null here whenever the slave has views.
                for (Table masterView : masterDb.getViews()) {
                    if (masterView.getName().equals(slaveView.getName()) && masterView.getType().equals(slaveView.getType())) {
                        bFindView = true;
                        if (!CollectionUtils.isEmpty(slaveView.getColumns())) {
                            for (Column slaveColumn : slaveView.getColumns()) {
                                boolean bFindColumn = false;
                                if (Objects.isNull(masterView.getColumns())) {
                                    masterView.setColumns(new ArrayList<Column>());
                                }
                                for (Column masterColumn : masterView.getColumns()) {
                                    if (masterColumn.getName().equals(slaveColumn.getName())
                                            && masterColumn.getDataType().equals(slaveColumn.getDataType())) {
                                        bFindColumn = true;
                                    }
                                }
                                if (!bFindColumn) {
                                    masterView.getColumns().add(slaveColumn);
                                }
                            }
                        }
                    }
                }
                if (!bFindView) {
                    // Unmatched views are also passed to appendTable, the same call used for
                    // tables; the master's view list is what the scan above reads.
                    masterDb.appendTable(slaveView);
                }
            }
        }

        //others
        if (!CollectionUtils.isEmpty(slaveDb.getOthers())) {
            // Objects in the others category are merged exactly like tables and views, including
            // the nested column merge.
            for (Table slaveOther : slaveDb.getOthers()) {
                boolean bFindOther = false;
                // Requires a non-null master others list whenever the slave has entries in this
                // category.
                for (Table masterOther : masterDb.getOthers()) {
                    if (masterOther.getName().equals(slaveOther.getName()) && masterOther.getType().equals(slaveOther.getType())) {
                        bFindOther = true;
                        if (!CollectionUtils.isEmpty(slaveOther.getColumns())) {
                            for (Column slaveColumn : slaveOther.getColumns()) {
                                boolean bFindColumn = false;
                                if (Objects.isNull(masterOther.getColumns())) {
                                    masterOther.setColumns(new ArrayList<Column>());
                                }
                                for (Column masterColumn : masterOther.getColumns()) {
                                    if (masterColumn.getName().equals(slaveColumn.getName())
                                            && masterColumn.getDataType().equals(slaveColumn.getDataType())) {
                                        bFindColumn = true;
                                    }
                                }
                                if (!bFindColumn) {
                                    masterOther.getColumns().add(slaveColumn);
                                }
                            }
                        }
                    }
                }
                if (!bFindOther) {
                    // Unmatched others are handed to appendTable as well.
                    masterDb.appendTable(slaveOther);
                }
            }
        }

        //packages
        if (!CollectionUtils.isEmpty(slaveDb.getPackages())) {
            // Packages are merged like synonyms, with a lazily created master list, but are keyed
            // on name alone.
            for (evriro.gsqlparser.dlineage.metadata.Package slavePackage : slaveDb.getPackages()) {
                boolean bFindPackage = false;
                if (Objects.isNull(masterDb.getPackages())) {
                    masterDb.setPackages(new ArrayList<evriro.gsqlparser.dlineage.metadata.Package>());
                }
                for (evriro.gsqlparser.dlineage.metadata.Package masterPackage : masterDb.getPackages()) {
                    // Name is the only key, so two packages with the same name are treated as one
                    // whatever else differs, and the slave's is dropped.
                    if (masterPackage.getName().equals(slavePackage.getName())) {
                        bFindPackage = true;
                    }
                }
                if (!bFindPackage) {
                    masterDb.getPackages().add(slavePackage);
                }
            }
        }
        //procedures
        if (!CollectionUtils.isEmpty(slaveDb.getProcedures())) {
            // Procedures match on name plus type; they have no nested members to merge.
            for (Procedure slaveFunction : slaveDb.getProcedures()) {
                boolean bFindFunction = false;
                // The master procedure list is iterated directly and must be non-null when the
                // slave has procedures.
                for (Procedure masterFunction : masterDb.getProcedures()) {
                    if (masterFunction.getName().equals(slaveFunction.getName()) && masterFunction.getType().equals(slaveFunction.getType())) {
                        bFindFunction = true;
                    }
                }
                if (!bFindFunction) {
                    // Unmatched procedures are added through appendProcedure rather than a direct
                    // list add.
                    masterDb.appendProcedure(slaveFunction);
                }
            }
        }
        //functions
        if (!CollectionUtils.isEmpty(slaveDb.getFunctions())) {
            // Functions are checked only against the master's function list, keyed on name and
            // type.
            for (Procedure slaveFunction : slaveDb.getFunctions()) {
                boolean bFindFunction = false;
                for (Procedure masterFunction : masterDb.getFunctions()) {
                    if (masterFunction.getName().equals(slaveFunction.getName()) && masterFunction.getType().equals(slaveFunction.getType())) {
                        bFindFunction = true;
                    }
                }
                if (!bFindFunction) {
                    // Functions are added with appendProcedure, the same call used for procedures
                    // and triggers.
                    masterDb.appendProcedure(slaveFunction);
                }
            }
        }
        //triggers
        if (!CollectionUtils.isEmpty(slaveDb.getTriggers())) {
            // Triggers follow the procedure pattern: match on name and type in the master trigger
            // list, else appendProcedure.
            for (Procedure slaveTrigger : slaveDb.getTriggers()) {
                boolean bFindTrigger = false;
                // Needs a non-null master trigger list whenever the slave has triggers.
                for (Procedure masterTrigger : masterDb.getTriggers()) {
                    if (masterTrigger.getName().equals(slaveTrigger.getName()) && masterTrigger.getType().equals(slaveTrigger.getType())) {
                        bFindTrigger = true;
                    }
                }
                if (!bFindTrigger) {
                    masterDb.appendProcedure(slaveTrigger);
                }
            }
        }

    }

    /**
     * This applies the same merge as mergeDatabase at schema level, with identical match keys and
     * the same non-null requirements. A change to one method's matching rules needs the same
     * change in the other, or database and schema merges will disagree.
     */
    public static void mergeSchema(Schema slaveSchema, Schema masterSchema) {
        //synonyms
        if (!CollectionUtils.isEmpty(slaveSchema.getSynonyms())) {
            // Synonyms in the schema merge use the same four-field key and the same lazily created
            // master list as in the database merge.
            for (Synonym slaveSynonym : slaveSchema.getSynonyms()) {
                boolean bFindSynonym = false;
                if (Objects.isNull(masterSchema.getSynonyms())) {
                    masterSchema.setSynonyms(new ArrayList<Synonym>());
                }
                for (Synonym masterSynonym : masterSchema.getSynonyms()) {
                    if (masterSynonym.getName().equals(slaveSynonym.getName())
                            && masterSynonym.getSourceName().equals(slaveSynonym.getSourceName())
                            && masterSynonym.getSourceSchema().equals(slaveSynonym.getSourceSchema())
                            && masterSynonym.getSourceDbLinkName().equals(slaveSynonym.getSourceDbLinkName())) {
                        bFindSynonym = true;
                    }
                }
                if (!bFindSynonym) {
                    // Adding to the master list straight away lets later identical slave synonyms
                    // in this schema find it and be skipped.
                    masterSchema.getSynonyms().add(slaveSynonym);
                }
            }
        }

        //sequences
        if (!CollectionUtils.isEmpty(slaveSchema.getSequences())) {
            // Sequences are keyed on name and increment, with the master list created only when
            // needed.
            for (Sequence slaveSequence : slaveSchema.getSequences()) {
                boolean bFindSequence = false;
                if (Objects.isNull(masterSchema.getSequences())) {
                    masterSchema.setSequences(new ArrayList<Sequence>());
                }
                for (Sequence masterSequence : masterSchema.getSequences()) {
                    if (masterSequence.getName().equals(slaveSequence.getName())
                            && masterSequence.getIncrementBy().equals(slaveSequence.getIncrementBy())) {
                        bFindSequence = true;
                    }
                }
                if (!bFindSequence) {
                    masterSchema.getSequences().add(slaveSequence);
                }
            }
        }
        //tables
        if (!CollectionUtils.isEmpty(slaveSchema.getTables())) {
            // Schema tables: a match on name and type merges columns; otherwise the table is
            // appended.
            for (Table slaveTable : slaveSchema.getTables()) {
                boolean bFindTable = false;
                // The master schema's table list is iterated without a null check.
                for (Table masterTable : masterSchema.getTables()) {
                    if (masterTable.getName().equals(slaveTable.getName()) && masterTable.getType().equals(slaveTable.getType())) {
                        bFindTable = true;
                        if (!CollectionUtils.isEmpty(slaveTable.getColumns())) {
                            for (Column slaveColumn : slaveTable.getColumns()) {
                                boolean bFindColumn = false;
                                if (Objects.isNull(masterTable.getColumns())) {
                                    masterTable.setColumns(new ArrayList<Column>());
                                }
                                for (Column masterColumn : masterTable.getColumns()) {
                                    if (masterColumn.getName().equals(slaveColumn.getName())
                                            && masterColumn.getDataType().equals(slaveColumn.getDataType())) {
                                        bFindColumn = true;
                                    }
                                }
                                if (!bFindColumn) {
                                    masterTable.getColumns().add(slaveColumn);
                                }
                            }
                        }
                    }
                }
                if (!bFindTable) {
                    // Unmatched schema tables are added through the schema's own appendTable.
                    masterSchema.appendTable(slaveTable);
                }
            }
        }
        //views
        if (!CollectionUtils.isEmpty(slaveSchema.getViews())) {
            // Schema views use the same name-and-type match and column merge as tables.
            for (Table slaveView : slaveSchema.getViews()) {
                boolean bFindView = false;
                for (Table masterView : masterSchema.getViews()) {
                    if (masterView.getName().equals(slaveView.getName()) && masterView.getType().equals(slaveView.getType())) {
                        bFindView = true;
                        if (!CollectionUtils.isEmpty(slaveView.getColumns())) {
                            for (Column slaveColumn : slaveView.getColumns()) {
                                boolean bFindColumn = false;
                                if (Objects.isNull(masterView.getColumns())) {
                                    masterView.setColumns(new ArrayList<Column>());
                                }
                                for (Column masterColumn : masterView.getColumns()) {
                                    if (masterColumn.getName().equals(slaveColumn.getName())
                                            && masterColumn.getDataType().equals(slaveColumn.getDataType())) {
                                        bFindColumn = true;
                                    }
                                }
                                if (!bFindColumn) {
                                    masterView.getColumns().add(slaveColumn);
                                }
                            }
                        }
                    }
                }
                if (!bFindView) {
                    // Views that are not found are passed to appendTable, the same as tables.
                    masterSchema.appendTable(slaveView);
                }
            }
        }

        //others
        if (!CollectionUtils.isEmpty(slaveSchema.getOthers())) {
            // The others category in a schema gets the same table-style merge.
            for (Table slaveOther : slaveSchema.getOthers()) {
                boolean bFindOther = false;
                for (Table masterOther : masterSchema.getOthers()) {
                    if (masterOther.getName().equals(slaveOther.getName()) && masterOther.getType().equals(slaveOther.getType())) {
                        bFindOther = true;
                        if (!CollectionUtils.isEmpty(slaveOther.getColumns())) {
                            for (Column slaveColumn : slaveOther.getColumns()) {
                                boolean bFindColumn = false;
                                if (Objects.isNull(masterOther.getColumns())) {
                                    masterOther.setColumns(new ArrayList<Column>());
                                }
                                for (Column masterColumn : masterOther.getColumns()) {
                                    if (masterColumn.getName().equals(slaveColumn.getName())
                                            && masterColumn.getDataType().equals(slaveColumn.getDataType())) {
                                        bFindColumn = true;
                                    }
                                }
                                if (!bFindColumn) {
                                    masterOther.getColumns().add(slaveColumn);
                                }
                            }
                        }
                    }
                }
                if (!bFindOther) {
                    // Unmatched others go through appendTable as well.
                    masterSchema.appendTable(slaveOther);
                }
            }
        }

        //packages
        if (!CollectionUtils.isEmpty(slaveSchema.getPackages())) {
            // Schema packages are keyed on name only, with the list created when the slave has
            // any.
            for (evriro.gsqlparser.dlineage.metadata.Package slavePackage : slaveSchema.getPackages()) {
                boolean bFindPackage = false;
                if (Objects.isNull(masterSchema.getPackages())) {
                    masterSchema.setPackages(new ArrayList<evriro.gsqlparser.dlineage.metadata.Package>());
                }
                for (evriro.gsqlparser.dlineage.metadata.Package masterPackage : masterSchema.getPackages()) {
                    if (masterPackage.getName().equals(slavePackage.getName())) {
                        bFindPackage = true;
                    }
                }
                if (!bFindPackage) {
                    masterSchema.getPackages().add(slavePackage);
                }
            }
        }
        //procedures
        if (!CollectionUtils.isEmpty(slaveSchema.getProcedures())) {
            // Schema procedures match on name and type and are added with appendProcedure when
            // absent.
            for (Procedure slaveFunction : slaveSchema.getProcedures()) {
                boolean bFindFunction = false;
                for (Procedure masterFunction : masterSchema.getProcedures()) {
                    if (masterFunction.getName().equals(slaveFunction.getName()) && masterFunction.getType().equals(slaveFunction.getType())) {
                        bFindFunction = true;
                    }
                }
                if (!bFindFunction) {
                    masterSchema.appendProcedure(slaveFunction);
                }
            }
        }
        //functions
        if (!CollectionUtils.isEmpty(slaveSchema.getFunctions())) {
            // Schema functions are scanned against the master's functions only, then added with
            // appendProcedure.
            for (Procedure slaveFunction : slaveSchema.getFunctions()) {
                boolean bFindFunction = false;
                for (Procedure masterFunction : masterSchema.getFunctions()) {
                    if (masterFunction.getName().equals(slaveFunction.getName()) && masterFunction.getType().equals(slaveFunction.getType())) {
                        bFindFunction = true;
                    }
                }
                if (!bFindFunction) {
                    masterSchema.appendProcedure(slaveFunction);
                }
            }
        }
        //triggers
        if (!CollectionUtils.isEmpty(slaveSchema.getTriggers())) {
            // Schema triggers, the last category, follow the same name-and-type check and
            // appendProcedure call.
            for (Procedure slaveTrigger : slaveSchema.getTriggers()) {
                boolean bFindTrigger = false;
                for (Procedure masterTrigger : masterSchema.getTriggers()) {
                    if (masterTrigger.getName().equals(slaveTrigger.getName()) && masterTrigger.getType().equals(slaveTrigger.getType())) {
                        bFindTrigger = true;
                    }
                }
                if (!bFindTrigger) {
                    masterSchema.appendProcedure(slaveTrigger);
                }
            }
        }
    }
}
