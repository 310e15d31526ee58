/*
 * Static helpers that build and run ALTER TABLE statements for database upgrades, reporting each
 * step to a progress listener. addColumnSql and deleteColumnSql both push a progress message
 * before returning their SQL. Callers that execute that SQL themselves therefore get the same
 * reporting as addColumns and deleteColumns, which also time and log each statement. Every
 * progress message is prefixed in reportProgress by a translated preamble naming the version being
 * upgraded.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.sql.Statement;
import java.util.List;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.Sql;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

public class ColumnUpgradeHelper
{
	private static final Logger log = LogManager.getLogger(ColumnUpgradeHelper.class);

	private ColumnUpgradeHelper()
	{
		// nope
	}

	/**
	 * Joins three parts: the absolute project path, the results directory that ProjectLocks finds
	 * inside it, and a fixed sql segment.
	 */
	public static String toSqlPath(final File projectDir)
	{
		return SFFileUtils.concatPath(projectDir.getAbsolutePath(), ProjectLocks.findResultsDir(projectDir.getAbsolutePath()), "sql");
	}

	/**
	 * Columns are added one statement at a time in list order. SneakyThrows lets an SQLException
	 * escape without being declared, and any columns already added before a failure stay added.
	 */
	@SneakyThrows
	static void addColumns(final SoftwareVersion version, final String tableName, final List<TableField> columns, final Statement stmt, final Consumer<Progress> progressListener)
	{
		for (final TableField column : columns)
		{
			final StopWatch sw = new StopWatch();
			sw.start();
			final String sql = addColumnSql(version, tableName, column, progressListener);
			stmt.execute(sql);
			log.info(() -> "Added column " + column.getName() + " to table " + tableName + " in " + sw.elapsed());
		}
	}

	@SneakyThrows
	static void deleteColumns(final SoftwareVersion version, final String tableName, final List<String> columnNames, final Statement stmt, final Consumer<Progress> progressListener)
	{
		for (final String column : columnNames)
		{
			final StopWatch sw = new StopWatch();
			sw.start();
			final String sql = deleteColumnSql(version, tableName, column, progressListener);
			stmt.execute(sql);
			log.info(() -> "Deleted column " + column + " from table " + tableName + " in " + sw.elapsed());
		}
	}

	static void reportProgress(final SoftwareVersion version, final Consumer<Progress> progressListener, final String message)
	{
		final String preamble = Messages.translate("dialog.dbupgrader.upgrading", version.toVersionString());
		final String lineSeparator = System.lineSeparator();
		// The two line separators leave a blank line between the preamble and the step message.
		// Wrapping is turned off on the resulting Progress.
		final String finalMessage = preamble + lineSeparator + lineSeparator + message;
		progressListener.accept(new Progress(finalMessage).setWrapMsg(false));
	}

	static String addColumnSql(final SoftwareVersion version, final String table, final TableField column, final Consumer<Progress> progressListener)
	{
		reportProgress(version, progressListener, Messages.translate("dialog.dbupgrader.addingcolumn", column.getName(), table));
		final String name = column.getName();
		final String type = column.getType();
		return Sql.SqlBuilder.create().alterTable(table).addColumn(name, type).toSql();
	}

	/**
	 * Progress is reported first, so the message appears even if executing the returned DROP
	 * COLUMN later fails.
	 */
	static String deleteColumnSql(final SoftwareVersion version, final String table, final String column, final Consumer<Progress> progressListener)
	{
		reportProgress(version, progressListener, Messages.translate("dialog.dbupgrader.deletingcolumn", column, table));
		return Sql.SqlBuilder.create().alterTable(table).dropColumn(column).toSql();
	}
}
