/*
 * Shared helpers for database upgrades. They locate a project's "sql" database under the results
 * directory that ProjectLocks finds for a crawl directory, and derive the temporary path the
 * SQLite conversion writes to. They also add columns with ALTER TABLE statements. Each added
 * column first pushes a non-cancellable progress message to the listener, then the statement runs
 * and the elapsed time is logged.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;
import seo.spider.time.StopWatch;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

public final class DbUpgradeUtils {
    private static final Logger logger = LogManager.getLogger(DbUpgradeUtils.class);

    private DbUpgradeUtils() { }

    public static String getSqlPath(File currentDbDir) {
        return FileUtils2.buildPath(currentDbDir.getAbsolutePath(), 
                new String[]{ProjectLocks.findResultsDir(currentDbDir.getAbsolutePath()), "sql"});
    }
    
    /**
     * Path to which to write the converted (SQLite) database.
     */
    public static String getTempDbPath(File currentDir) {
		// Appends a suffix to the sql path, so a sql path of /p/r/sql gives /p/r/sql.sqlite.tmp
		// beside it.
		return getSqlPath(currentDir) + ".sqlite.tmp";
	}
    
     /**
    	 * Add additional columns to extensible tables
    	 */	
    @SneakyThrows
    static void addColumns(SoftwareVersion version, String tableName, 
			List<TableField> newColumns, Statement s, 
			Consumer<Progress> progressListener) {
        // One ALTER TABLE runs per column, in list order, and an empty list does nothing. A
        // failing statement stops the loop, and columns added earlier by this method stay added.
        // @SneakyThrows lets the SQLException escape without a throws clause.
        for (TableField c : newColumns) {
        	StopWatch timer = new StopWatch();
    		timer.start();
        	s.execute(buildAddColumnSql(version, tableName, c, progressListener));
        	// The supplier lambda defers building the message until info logging is enabled.
        	logger.info(() -> "Added column " + c.getName() + " to table " + tableName + " in " + timer.snapshot());
        }	
    }
    
    static void reportProgress(SoftwareVersion version, Consumer<Progress> progressListener, String top) {
		String message = Messages.translate("dialog.dbupgrader.upgrading", version.toVersionString()) + 
				System.lineSeparator() + 
				System.lineSeparator() + 
				top;
			
		progressListener.accept(new Progress(message).withCancellable(false));
	}
    
    static String buildAddColumnSql(SoftwareVersion version, String tableName, TableField c, 
			Consumer<Progress> progressListener) {
		// Progress is reported as a side effect of building the SQL, before anything runs, so
		// callers that execute the returned string themselves still show a message.
		reportProgress(version, progressListener, Messages.translate("dialog.dbupgrader.addingcolumn", c.getName(), tableName));
		return SqlBuilder.create().alterTable(tableName).addColumn(c.getName(), c.getType()).build();
	}
}
