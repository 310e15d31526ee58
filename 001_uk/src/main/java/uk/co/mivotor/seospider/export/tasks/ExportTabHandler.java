/*
 * Builds a segment list for the validator and another for the segment export task from the same
 * configuration, and its filter2 removes every argument that TabFilter.isImageFilter accepts.
 */
package uk.co.mivotor.seospider.export.tasks;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.SegmentExportTask;
import uk.co.mivotor.seospider.cli.validation.TabExportValidator;

/**
 * A task handler for exporting tab data for each segment.
 *
 * @see TabFilter
 */
public final class ExportTabHandler extends TaskHandler {
	public ExportTabHandler(final CrawlApp crawlApp) {
		// getSegments runs once per argument, so the validator and the task each get their own
		// list rather than a shared one.
		super(new TabExportValidator(crawlApp, getSegments(crawlApp.getUserInterface())),
				new SegmentExportTask(crawlApp, getSegments(crawlApp.getUserInterface())));
	}

	@Override
	public final List<String> filter2(final List<String> unmatchedArgs) {
		// Stream.toList returns a new unmodifiable list and leaves the input untouched; a list
		// holding only image filters comes back empty.
		return unmatchedArgs.stream().filter(crawlInput -> !TabFilter.isImageFilter(crawlInput)).toList();
	}

	@Override
	public final String getName() {
		return "ExportTabHandler";
	}

	private static List<SegmentInfo> getSegments(final SpiderContext ui) {
		final List<SegmentInfo> segments = new ArrayList<>();

		// ALL_SEGMENT always comes first; NONE_SEGMENT and the configured segments follow only
		// when segments exist, so two configured segments give four entries.
		segments.add(SegmentInfo.ALL_SEGMENT);

		if (ui.getConfigOverride().getSegmentsConfig().hasSegments()) {
			segments.add(SegmentInfo.NONE_SEGMENT);
			segments.addAll(ui.getConfigOverride().getSegmentsConfig().getSegments());
		}

		return segments;
	}
}
