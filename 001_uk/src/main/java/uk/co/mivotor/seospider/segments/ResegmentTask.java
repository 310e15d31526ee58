package uk.co.mivotor.seospider.segments;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.progress.AbstractMultiThreadedProgressableTask;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.ui.crawl_config.segments.filter.ColumnCatalog;
import uk.co.mivotor.utils.bg.controls.MenuEntry;

/**
 * Re-runs segment assignment over already crawled links, then repopulates each link's per-segment
 * URL lists.
 */
public final class ResegmentTask extends AbstractMultiThreadedProgressableTask<Void> {

	private final CrawlSessionResults sessionResults;
	private final List<QueryColumn<AbstractLink>> segmentKeys;
	private final List<SegmentInfo> originalSegments;

	public ResegmentTask(
			ResponseCodeFilter responseCodeFilter,
			CrawlSessionResults sessionResults,
			CrawlSession crawlSession,
			SpiderConfigPersistableState config
	) {
		// The items are the current rows of the response code filter (their count is the total). The
		// supplier returns a null result for every item.
		super(crawlSession, FilterKeyType.NORMAL, responseCodeFilter.listFor(1, CrawlDiffType.CURRENT, ResponseCodeFilter.responseCodeAll), () -> null);
		this.sessionResults = sessionResults;

		// The order is core, then extended, then base, and segment queries are evaluated against
		// this combined column list.
		List<MenuEntry<QueryColumn<AbstractLink>>> segmentKeys = new ArrayList<>();
		segmentKeys.addAll(ColumnCatalog.buildCoreColumns(config));
		segmentKeys.addAll(ColumnCatalog.buildExtendedColumns(config));
		segmentKeys.addAll(ColumnCatalog.buildBaseColumns());
		this.segmentKeys = MenuEntry.valuesOf(segmentKeys);
		// The segment list is captured at construction time, so edits to the config after the task
		// is built are not seen by applySegments.
		this.originalSegments = config.getSegmentsConfig().getSegments();

		start();
	}

	@Override
	public String getTitle() {
		return Messages.translate("resegment.runtask.name");
	}

	@Override
	public String getName() {
		return Messages.translateRaw("resegment.runtask.name");
	}

	protected void onStart() {}

	@Override
	protected void processItem(AbstractLink item, Void result) {
		// Segments are applied before refresh stores them, and before stats are recorded and filter
		// keys are read, so all of these use the new segments.
		SegmentRefresher.applySegments(item, segmentKeys, originalSegments);
		item.refresh();
		item.getOwner().getStats().recordUrl(item);

		// Id 1 is dropped, so no per-segment URL list is filled for that id.
		Set<Integer> relatedIds = SegmentUtils.excludeDefaultIds(item.getRelatedIds());
		for (FilterKeyType filterKeyType : FilterKeyType.allValues()) {
			Set<SeoElementFilterKey> seoElementFilterKeys = session.getStorage().getFilterStores().get(filterKeyType).getFilterMap(item).get(CrawlDiffType.CURRENT);
			// A filter type with no keys for this link is skipped.
			if (seoElementFilterKeys != null) {
				for (Integer id : relatedIds) {
					for (var seoElementFilterKey : seoElementFilterKeys) {
						UrlListView urlList = sessionResults.getFilterResult(id, CrawlDiffType.CURRENT, seoElementFilterKey);
						// Not every segment, filter key and diff combination has a list, and
						// missing ones are ignored.
						if (urlList != null) {
							urlList.addUrl(item);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onItemFinished(AbstractLink abstractLink, Void unused) {
		// Segments are applied in processItem, with the column list and segments captured at
		// construction.
	}

}
