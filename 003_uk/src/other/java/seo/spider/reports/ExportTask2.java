/*
 * Queues an issue-based export of a crawl: one summary, one table per selected issue's filter key
 * that has rows, and an extra filter report for each key that also appears in the report menu's
 * filter map. The static export method builds a task, picks the row side from the storage mode,
 * builds the key list, sets the progress total, then walks the keys through runKeys. If the target
 * names a consolidation target, every job is queued to that one target; otherwise each job gets
 * its own file in the target directory. Nothing is written here: each step only hands a job to the
 * ReportManager.
 */
package seo.spider.reports;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.FileNameFormatter;
import seo.spider.ui.FilteredTableModel;
import seo.spider.ui.menu.ReportMenu;
import uk.co.mivotor.seospider.exports.MultiExportObserver;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.issue.Issue;
import uk.co.mivotor.seospider.issues.catalog.IssueCatalog;
import uk.co.mivotor.seospider.issue.IssueType;
import uk.co.mivotor.utils.files.DirectoryUtils;
import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.savelocation.SaveLocationType;

public final class ExportTask2 {
	private final SaveLocationData target;
	private final MultiExportObserver progress;
	private final ResultsManager results;
	private final CrawlStorageType mode;
	/**
	 * A fixed-size list view over the varargs array, used only for the contains check when picking
	 * issues.
	 */
	private final List<IssueType> selectedFilters;
	private final ReportManager jobRunner;

	private ExportTask2(final SaveLocationData target, final MultiExportObserver progress, final ResultsManager results, final CrawlStorageType mode, final ReportManager jobRunner, final IssueType... selectedFilters) {
		this.target = target;
		this.progress = progress;
		this.results = results;
		this.mode = mode;
		this.jobRunner = jobRunner;
		this.selectedFilters = Arrays.asList(selectedFilters);
	}

	// ****************************************
	public static void export(final SaveLocationData target, final MultiExportObserver progress, final ResultsManager results, final CrawlStorageType mode, final ReportManager jobRunner, final IssueType... selectedFilters) {
		var task = new ExportTask2(target, progress, results, mode, jobRunner, selectedFilters);
		// A present consolidation target means single mode, where all jobs share that target;
		// otherwise the target is used as a directory.
		var singleMode = task.target.getConsolidationTarget().isPresent();
		// CRAWL and DIFF_CURRENT read the current rows, and DIFF_PREVIOUS reads the previous ones.
		// Because this is a switch expression on an enum with no default, it must cover every
		// constant to compile.
		var crawlMode = switch (task.mode) {
			case CRAWL, DIFF_CURRENT -> RowSink.CURRENT;
			case DIFF_PREVIOUS -> RowSink.PREVIOUS;
		};
		var version = task.results.getConfigVersion();
		// Each catalog issue is built for this config version and crawl config. It is kept only if
		// its type was selected, then reduced to its filter key, and the key is dropped when its
		// scope is empty. For example, three selected issues where one has no rows give two keys.
		var filters = IssueCatalog.all().stream()
				.map(k -> IssueCatalog.create(version, k, task.results.getConfig().getCrawlConfig()))
				.filter(i -> task.selectedFilters.contains(i.getType()))
				.map(Issue::getFilterKey)
				.filter(k -> !task.results.getScope(version, crawlMode, k).isEmpty())
				.toList();
		// With four keys of which one is also in itemFilters, the progress total is 1 + 4 + 1 = 6:
		// one for each job that runKeys then queues.
		var itemFilters = ReportMenu.getFilters();
		// layout:
		// - summary (1)
		// - key (1 * filters)
		// - filter (1 * |filters ^ itemFilters|)
		task.progress.setTotalTasks(1 + filters.size() + (int) filters.stream().filter(itemFilters::containsKey).count());
		if (singleMode) {
			runKeys(filters, itemFilters, task::exportSummary, k -> task.exportSegment(crawlMode, k), task::exportItem);
		} else {
			var dstDir = task.target.getFile();
			// The directory is created only when it is missing and the target is local; a
			// non-local target's path is used as given.
			if (!dstDir.exists() && task.target.isLocal()) {
				DirectoryUtils.mkdirs(dstDir.getAbsolutePath());
			}
			runKeys(filters,
					itemFilters,
					() -> task.exportFilterSummary(dstDir),
					k -> task.exportKeyedItem(crawlMode, dstDir, k),
					f -> task.exportFilterFile(dstDir, f));
		}
	}

	// ****************************************
	private static void runKeys(final List<SeoElementFilterKey> keys, final Map<SeoElementFilterKey, SeoElementFilter> filters, final Runnable summary, final Consumer<SeoElementFilterKey> storage, final Consumer<SeoElementFilter> filter) {
		// The order is fixed: the summary first, then for each key its table, followed by its
		// filter report when the map holds that key. The queue order therefore follows the key
		// list.
		summary.run();
		for (var key : keys) {
			storage.accept(key);
			// A key missing from the map gets only its table and no filter report.
			if (filters.containsKey(key)) {
				filter.accept(filters.get(key));
			}
		}
	}

	// ****************************************
	/** queue the summary report to the consolidated target */
	private void exportSummary() {
		// Queued to the shared target itself, not to a file inside it.
		var config = new ConfigExportTask(results, mode, target, progress, null);
		jobRunner.queueCrawlReport(config);
	}

	// ****************************************
	private void exportItem(final SeoElementFilter filter) {
		// orElseThrow raises NoSuchElementException for a filter that has no key.
		var filterKey = filter.getFilterKey().orElseThrow();
		var config = new CrawlConfig(filter, filterKey.getElement().getId());
		var report = new SummaryReport(config, results, mode, target, progress);
		jobRunner.queueSummaryReport(report);
	}

	// ****************************************
	/** queue the rows of one filter key to the consolidated target */
	private void exportSegment(final RowSink crawlMode, final SeoElementFilterKey key) {
		// export already checked that this scope is non-empty. The table model receives each
		// column's value type in column order.
		var values = results.getScope(results.getConfigVersion(), crawlMode, key);
		var columns = values.getColumnData().stream().map(AbstractColumnData::getValueType).toList();
		var label = values.getFilterKey().getLabel(results.getConfig().getCrawlConfig());
		// The filter key's label is used as both the export label and its key.
		var segmentTask = new SegmentExport(
				label,
				results,
				mode,
				new FilteredTableModel(values, columns),
				target,
				progress,
				label);
		jobRunner.queueSegmentReport(segmentTask);
	}

	// ****************************************
	private void exportFilterSummary(final File out) {
		// The file name is the translated overview name, passed through the formatter, plus the
		// target's extension. orElseThrow fails when the target has no extension, so directory
		// mode requires one.
		var fileName = FileNameFormatter.format(Messages.get("report.issues_overview.file_name"))
				+ "."
				+ target.getExtension().orElseThrow();
		var itemFile = new File(out.getPath(), fileName);
		// Each file location is a plain FILE that carries over the target's Google Drive account
		// name, or null when the target has none.
		var location = SaveLocationData
				.of(itemFile, SaveLocationType.FILE)
				.setGoogleDriveAccountName(target.getGoogleDriveAccountName().orElse(null))
				.build();
		var summaryTask = new ConfigExportTask(
				results,
				mode,
				location,
				progress,
				null);
		jobRunner.queueCrawlReport(summaryTask);
	}

	// ****************************************
	private void exportKeyedItem(final RowSink crawlMode, final File out, final SeoElementFilterKey key) {
		var values = results.getScope(results.getConfigVersion(), crawlMode, key);
		var report = new FilteredTableModel(values, values.getColumnData().stream().map(AbstractColumnData::getValueType).toList());
		// Named from the filter key with the default segment info and the crawl config, so each
		// key gets its own file in the directory.
		var fileName = values.getFilterKey().getFileName(SegmentInfo.DEFAULT, results.getConfig().getCrawlConfig())
				+ "."
				+ target.getExtension().orElseThrow();
		var itemFile = new File(out.getPath(), fileName);
		var location = SaveLocationData
				.of(itemFile, SaveLocationType.FILE)
				.setGoogleDriveAccountName(target.getGoogleDriveAccountName().orElse(null))
				.build();
		var segmentTask = new SegmentExport(
				values.getFilterKey().getLabel(results.getConfig().getCrawlConfig()),
				results,
				mode,
				report,
				location,
				progress,
				values.getFilterKey().getLabel(results.getConfig().getCrawlConfig()));
		jobRunner.queueSegmentReport(segmentTask);
	}

	// ****************************************
	private void exportFilterFile(final File out, final SeoElementFilter filter) {
		var config = new CrawlConfig(filter);
		var key = filter.getFilterKey().orElseThrow();
		// The element id and the segment label are joined with an underscore, passed through the
		// formatter, then the target's extension is appended.
		var fileName = FileNameFormatter.format(key.getElement().getId() + "_" + config.getSegmentLabel())
				+ "."
				+ target.getExtension().orElseThrow();
		var itemFile = new File(out.getPath(), fileName);
		var location = SaveLocationData
				.of(itemFile, SaveLocationType.FILE)
				.setGoogleDriveAccountName(target.getGoogleDriveAccountName().orElse(null))
				.build();
		var report = new SummaryReport(config, results, mode, location, progress);
		jobRunner.queueSummaryReport(report);
	}
}
