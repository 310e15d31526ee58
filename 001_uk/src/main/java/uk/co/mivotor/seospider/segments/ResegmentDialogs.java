/*
 * Builds the two background tasks that re-run or clear URL segmentation for a crawl session. Each
 * method gives CrawlAnalysisTaskBuilder the shared RESEGMENTER mode name and translated titles. It
 * supplies the task as a Supplier lambda, so the task is not built until the supplier is called,
 * and it registers a listener that resets the session's tabs when the task ends. resegmentDialog
 * also passes a clear task as the save factory.
 */
package uk.co.mivotor.seospider.segments;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.SpellCheckMode;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.TaskOutcome;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ResegmentDialogs {

	public static CrawlAnalysisTask resegmentDialog(CrawlSessionResults sessionResults, SpiderConfigPersistableState spiderConfig) {
		// The ResegmentTask constructor calls start(), so this lambda delays both the task's start
		// and the reading of the response-code tab and crawl session until the supplier is called.
		Supplier taskFactory = () -> new ResegmentTask(
				sessionResults.getTab(ResponseCodeFilter.class, SeoElementTab.RESPONSE_CODE),
				sessionResults,
				sessionResults.getSession(DiffType.CRAWL),
				spiderConfig
		);

		return new CrawlAnalysisTaskBuilder(
				SpellCheckMode.RESEGMENTER.name(),
				Messages.translate("configuration.segments.title"),
				Messages.translate("configuration.segments.resegmenting_dialog.title")
		).setTaskFactory(taskFactory)
				.setSaveTaskFactory(() -> new ReSegmentClearTask(sessionResults))
				.setListener(taskOutcome -> {
					// The tabs are reset for every outcome, and the needs-resegment flag is set only
					// when the user cancelled.
					sessionResults.resetTabs();
					sessionResults.getSpiderConfig().getSegmentsConfig()
							.setNeedsResegment(taskOutcome == TaskOutcome.USER_CANCELLED);
				})
				.build();
	}

	/**
	 * Unlike resegmentDialog, this sets no save factory and always clears the needs-resegment flag.
	 */
	public static CrawlAnalysisTask clearSegmentsDialog(CrawlSessionResults sessionResults) {
		Supplier taskFactory = () -> new ReSegmentClearTask(sessionResults);

		return new CrawlAnalysisTaskBuilder(
				SpellCheckMode.RESEGMENTER.name(),
				Messages.translate("configuration.segments.title"),
				Messages.translate("configuration.segments.clear_segments_dialog.title")
		)
				.setTaskFactory(taskFactory)
				.setListener(taskOutcome -> {
					// Clearing leaves nothing pending, so the flag is reset whatever the outcome.
					sessionResults.resetTabs();
					sessionResults.getSpiderConfig().getSegmentsConfig()
							.setNeedsResegment(false);
				})
				.build();
	}

}
