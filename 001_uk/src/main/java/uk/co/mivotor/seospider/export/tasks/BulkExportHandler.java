/*
 * Wires one shared ExportLabelMapper into both an IssuesExportValidator and an ExportUrlCommand,
 * giving the command the app's file menus as well; getName returns BulkExportHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.ExportUrlCommand;
import uk.co.mivotor.seospider.cli.validation.IssuesExportValidator;
import uk.co.mivotor.seospider.export.labels.ExportLabelMapper;
import uk.co.mivotor.seospider.export.labels.NameMapper;

/**
 * A task handler for bulk exports.
 *
 * @see ExportLabelMapper
 * @see ExportUrlCommand
 */
public final class BulkExportHandler extends TaskHandler {
	/**
	 * Static, so every instance hands the same mapper object to both its validator and its
	 * command.
	 */
	private static final NameMapper exportFilter = new ExportLabelMapper();

	public BulkExportHandler(final CrawlApp crawlApp) {
		super(new IssuesExportValidator(exportFilter, crawlApp),
				new ExportUrlCommand(exportFilter, crawlApp, crawlApp.getFileMenus()));
	}

	@Override
	public final String getName() {
		return "BulkExportHandler";
	}
}
