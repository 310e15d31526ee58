/*
 * Converts a project database into a new SQLite file at the temporary path and brings that copy up
 * to the current schema. convertSchema copies every table from the connection behind the given
 * statement, then adds columns to links, waiting_urls and axe_core_results. Finally it builds
 * unique indexes, deleting duplicate rows when an index cannot be created at first. The source
 * connection stays open and belongs to the caller; only the target connection is opened and closed
 * here. runTransforms registers runConversion as the single transform, and V16FixUpUpgrade calls
 * convertSchema directly as its last step.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.sqlite.DatabaseCopier;
import uk.co.mivotor.db.utils.sqlite.SqliteDatabase;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.tables.AxeCoreResultsColumns;
import uk.co.mivotor.seospider.db.LinkColumns;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns2;
import uk.co.mivotor.seospider.tables.EncodedUrlColumns;
import uk.co.mivotor.seospider.tables.MultiMapColumns;
import uk.co.mivotor.seospider.tables.SiteColumns;
import uk.co.mivotor.seospider.tables.SqlFunctionRegistry;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

public class SchemaConversionUpgrade extends CrawlUpgrader {
    private static final Logger logger = LogManager.getLogger(SchemaConversionUpgrade.class);
	
    public SchemaConversionUpgrade(SoftwareVersion version, CrawlSessionResults crawlSessionResults,
                                 Path diskPath, File currentDir, Consumer<Progress> progressListener) {
        super(version, crawlSessionResults, diskPath, currentDir, progressListener);
    }

    @Override
    final void runTransforms(UpgradeTransformer transforms) {
    	// Registered as a method reference, so the conversion runs on whatever connection the
    	// transformer later passes in.
    	transforms.addTransform("doTransformToLatestVersion", this::runConversion);
    }
    
    static void convertSchema(SoftwareVersion version, Statement sourceStatement, File currentDir,
            Consumer<Progress> progressListener) throws SQLException {
    
		final String targetPath = DbUpgradeUtils.getTempDbPath(currentDir);
		// Clears any database files already at the target path, so the copy starts from an empty
		// database instead of mixing with older tables.
		SqliteDatabase.deleteDatabaseFiles(targetPath);
		SqliteDatabase targetDb = new SqliteDatabase(targetPath);
		
		// Not closed here; the caller owns the source connection and its statement.
		final Connection sourceConnection = sourceStatement.getConnection();

		// The target connection closes when this block ends, whether the steps below succeed or
		// throw.
		try (Connection targetConnection = targetDb.connect("DbProjectUpgrader-conversion")) {

			// Copy every table of the source database into the new SQLite database
			DatabaseCopier.copyDatabase(sourceConnection, targetConnection, 
					(tableName, index, total) -> DbUpgradeUtils.reportProgress(version, progressListener,
							Messages.translate("dialog.dbupgrader.convertingtable", tableName, index, total)));
			
			// Add extra columns.
			addLinkColumns(version, targetConnection, progressListener);
			// Columns are added after the copy, so they go into the new SQLite tables and the
			// source is left unchanged.
			addWaitingUrlsColumns(version, targetConnection, progressListener);
			addAxeCoreColumn(version, targetConnection, progressListener);
			
            // Create the unique indexes on keys that are not part of a primary key
            createUniqueIndex(targetConnection, "language_error_counts_unique_index", "language_error_counts", 
                    List.of(LanguageErrorColumns2.SEGMENT, LanguageErrorColumns2.ID_KEY));
            createUniqueIndex(targetConnection, "inlink_counts_unique_index", "inlink_counts",
                    List.of(EncodedUrlColumns.encodedUrl));
            
            // Creates one unique index per multimap table over key and value, named after the
            // table with "_unique_index" appended. Tables missing from this project are skipped
            // inside createUniqueIndex.
            for (MultiMapId multiMap : MultiMapId.values()) {
				String multiMapName = multiMap.getTableName();
				createUniqueIndex(targetConnection, multiMapName + "_unique_index", multiMapName, 
                        List.of(MultiMapColumns.multimapKey, MultiMapColumns.multimapValue));
            }
		}
	}
    
    /**
     * Unlike the other two column helpers, this one has no table existence check, so it requires a
     * links table in the copied database.
     */
    private static void addLinkColumns(SoftwareVersion version, Connection connection, Consumer<Progress> progressListener) throws SQLException {
    	try (Statement statement = connection.createStatement()) {
			DbUpgradeUtils.addColumns(version, "links",
					List.of(LinkColumns.PATH_TYPE, LinkColumns.ORIGIN),
					statement, progressListener);
    	}
    }    

    private static void addAxeCoreColumn(SoftwareVersion version, Connection connection, Consumer<Progress> progressListener) throws SQLException {
    	if (!DbTableUtils.tableExists(connection, "axe_core_results")) {
    		return;
    	}
    	// This is the same column that DefaultSettingConsumer fills with 0 in ApiMetrics rows that
    	// lack it.
    	final TableField column = AxeCoreResultsColumns.toColumn(WcagCategory.WCAG21AA);
    	try (Statement statement = connection.createStatement()) {
			DbUpgradeUtils.addColumns(version, "axe_core_results",
					List.of(column),
					statement, progressListener);
			// Existing rows get 0 in the new column
			statement.executeUpdate(SqlBuilder.create()
					.update("axe_core_results")
					.set(column.getName() + " = 0")
					.build());
    	}
    }
    
    private static void addWaitingUrlsColumns(SoftwareVersion version, Connection connection, Consumer<Progress> progressListener) throws SQLException {
        if (!DbTableUtils.tableExists(connection, "waiting_urls")) {
            return;
        }

		// Registers sqlUrlHost on this connection so the UPDATE below can call it to fill host
		// from each row's key column.
		SqlFunctionRegistry.registerUrlHostFunction(connection);
    	try (Statement statement = connection.createStatement()) {
            DbUpgradeUtils.addColumns(version, "waiting_urls",
                    List.of(SiteColumns.host),
                    statement, progressListener);
            statement.executeUpdate(SqlBuilder.create()
                    .update("waiting_urls")
                    .set(SiteColumns.host.getName() + " = sqlUrlHost(" + SiteColumns.keyColumn.getName() + ")")
                    .build());
    	}
		// Built after host is filled in for every existing row, so the index covers the populated
		// values.
		DbTableUtils.createIndex(connection, "waiting_urls_level_host_index", "waiting_urls",
				List.of(SiteColumns.level, SiteColumns.host));
    }

    /**
     * Create a unique index on an existing table. If the index cannot be created, duplicate
     * rows are assumed to be the cause; they are removed and the index is retried.
     */
    private static void createUniqueIndex(Connection connection, String indexName, String tableName,
                                          List<TableField> fields) throws SQLException {
        // Skip tables that do not exist in this project
        if (!DbTableUtils.tableExists(connection, tableName)) {
            return;
        }
        // The first attempt can fail with any SQLException, not only one caused by duplicates.
        // Every failure leads to duplicate removal on the given fields and one retry.
        try {
            DbTableUtils.createUniqueIndex(connection, indexName, tableName, fields);
        } catch (SQLException e) {
            // Remove the duplicate rows and retry.
            logger.warn("Unique index {} on {} could not be created ({}) - assuming duplicate rows "
                            + "survived from the pre-a309a0ad41 unconstrained Derby-era schema; removing duplicates and retrying",
                    indexName, tableName, e.getMessage());
            int removed = DbTableUtils.removeDuplicateRows(connection, tableName, fields);
            logger.warn("Removed {} duplicate row(s) from {} to allow unique index creation", removed, tableName);
            // The retry is not caught, so a second failure propagates out of convertSchema and the
            // conversion stops.
            DbTableUtils.createUniqueIndex(connection, indexName, tableName, fields);
        }
    }

    private void runConversion(Connection c) throws SQLException {
    	// The statement only carries the connection into convertSchema, which reads its source
    	// connection from it.
    	try (Statement s = c.createStatement()) {
        	convertSchema(version, s, getCrawlFile(), progressListener);
        }
	}
    
}
