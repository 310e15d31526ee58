package uk.co.mivotor.seospider.columns;

import java.util.Optional;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Whether a filter's column of results still waits for crawl analysis in one crawl: the filter
 * is filled by a post-crawl analysis task of its tab, and that task is switched off in the crawl's
 * config or the crawl has no analysis progress yet (the rule the table placeholders follow).
 */
public final class ColumnVisibility {

	private ColumnVisibility() {
	}

	/**
	 * Returns false for any filter that post-crawl analysis does not fill, and when the tab is
	 * missing or has no analysis task. The config and the progress are both read from the session
	 * on the given diff side.
	 */
	public static boolean isEnabled(SeoElementFilterKey key, DiffType side, CrawlSessionResults results) {
		if (key.getFilterKeyType() != FilterKeyType.POST_CRAWL_ANALYSIS) {
			return false;
		}
		Optional<CrawlAnalysisTask> task = Optional.ofNullable(results.getTab(key.getTab())).flatMap(tab -> tab.getAnalysisTask());
		if (task.isEmpty()) {
			return false;
		}
		boolean taskEnabled = results.getSession(side).getConfig().getCrawlAnalysisConfig().isTaskEnabled(task.get());
		boolean analysed = results.getSession(side).getUrlStore().getLookup().hasProgress();
		// For example, an enabled task in a crawl with no progress yet gives true, and an enabled
		// task with progress gives false.
		return !taskEnabled || !analysed;
	}
}
