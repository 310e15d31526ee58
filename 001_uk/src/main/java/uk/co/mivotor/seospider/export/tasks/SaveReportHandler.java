/*
 * Shares one static IssueLabelMapper between an ExportOptionValidator and an ExportUrlCommand
 * given the toolbar menus, where BulkExportHandler passes file menus; filter2 drops arguments the
 * mapper reports as image issues.
 */
package uk.co.mivotor.seospider.export.tasks;

import java.util.List;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.ExportUrlCommand;
import uk.co.mivotor.seospider.cli.validation.ExportOptionValidator;
import uk.co.mivotor.seospider.export.labels.IssueLabelMapper;
import uk.co.mivotor.seospider.export.labels.NameMapper;

/**
 * A task handler for exporting filtered report data.
 *
 * @see IssueLabelMapper
 * @see ExportUrlCommand
 */
public final class SaveReportHandler extends TaskHandler {
	/**
	 * Static, so the validator, the command and filter2 of every instance consult the same mapper.
	 */
	private static final NameMapper reportFilter = new IssueLabelMapper();

	public SaveReportHandler(final CrawlApp crawlApp) {
		super(new ExportOptionValidator(reportFilter, crawlApp),
				new ExportUrlCommand(reportFilter, crawlApp, crawlApp.getToolbarMenus()));
	}

	@Override
	public final List<String> filter2(final List<String> unmatchedArgs) {
		// Returns a new unmodifiable list and leaves the input as it was; arguments that are all
		// image issues yield an empty list.
		return unmatchedArgs.stream().filter(crawlInput -> !reportFilter.isImageIssue(crawlInput)).toList();
	}

	@Override
	public final String getName() {
		return "SaveReportHandler";
	}
}
