/*
 * Connects one SEO element's crawl data to a filter panel. It holds the current filter key,
 * segment index, diff type and parity type, and turns them into a URL list through the crawler's
 * listFor. The constructor picks the starting selection and builds a table footer from the list
 * that selection yields. It then picks a crawl-diff bar or a plain filter bar by the footer's
 * spider mode, handing either one a state handler that wraps this controller. Most public methods
 * pass straight through to that panel; refresh rebuilds the panel against a freshly fetched list.
 */
package seo.spider.ui;

import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.CrawlDiffParityType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.ui.crawloverview.OverviewListener;
import uk.co.mivotor.utils.progress.Action;

public class FilterViewController implements CrawlViewApi {
	static final Logger					logger		= LogManager.getLogger(FilterViewController.class);

	final CrawlSessionResults			results;
	final AbstractSeoElement			crawler;

	final FilterPanel					view;
	final OverviewListener				crawlOverview;

	final CrawlEvent					listener;
	/**
	 * Current filter; with the three fields below it selects the list that getCrawlOptions
	 * returns.
	 */
	SeoElementFilterKey					filterKey;
	/**
	 * Segment passed unchanged to listFor; it starts at 1.
	 */
	int 								segmentIndex = 1;
	CrawlDiffType						crawlDiffType;
	/**
	 * Parity choice, read only when the filter key belongs to the parity tab.
	 */
	CrawlDiffParityType							parityType;

	public FilterViewController(
			AbstractSeoElement crawler,
			DetailsPanel detailsPanel,
			MainWindowController mainWindowController,
			OverviewListener crawlOverview,
			CrawlEvent listener,
			CrawlSessionResults results,
			ApiManager apiManager
	) {
		this.results = results;
		this.crawler = crawler;
		this.listener = listener;
		this.crawlOverview = crawlOverview;
		// These three fields must be set before the footer below, because building the footer
		// calls getCrawlOptions, which reads all of them; the crawler's tab must have at least one
		// key for get(0).
		filterKey = SeoElementTab.getKeysForTab(crawler.getDefinition()).get(0);
		crawlDiffType = CrawlDiffType.DEFAULT;
		parityType = CrawlDiffParityType.CHANGED;

		TableFooter footer = new TableFooter(detailsPanel, mainWindowController, listener, crawler, getCrawlOptions(), results, apiManager);
		FilterStateHandler handler = new FilterStateHandler(this);
		// The spider mode in the footer's segment data decides the bar: CRAWL_DIFF gets the diff
		// bar, any other mode gets the plain bar.
		this.view = footer.getSegmentData().getMode() == SpiderMode.CRAWL_DIFF ? new CrawlDiffFilterBar(handler, footer) : new FilterBar(handler, footer);
	}

	public final FilterPanel getView() {
		return view;
	}

	public final Node getNode() {
		return view.getRoot();
	}

	//
	// CrawlView
	//

	public void refresh() {
		AbstractSeoElement crawler = this.crawler;
		crawler.refreshAllInstances();

		UrlListView options = getCrawlOptions();
		FilterPanel view = this.view;
		// The search reset and reinitialise run only when listFor returned a list; the filter
		// selection is refreshed either way.
		if (options != null) {
			view.clearSearchText();
			view.reinitialise(options, listener);
		}

		view.refreshFilterSelection();
		if (options != null) {
			// Search is re-run only after the panel was reinitialised with the new list.
			view.refreshSearch();
		}
	}

	public final void setActive(boolean active) {
		view.setExportEnabled(active);
	}

	public final void resetStrategy() {
		view.resetStrategy();
	}

	public final void setFilterKey(SeoElementFilterKey key) {
		view.applyFilter(key);
	}

	public final void setCrawlDiffType(CrawlDiffType diffType) {
		view.onSelectionChanged(diffType);
	}

	@Override
	public final void setDataSource(CrawlStatus2 state) {
		view.setDataSource(state);
	}

	@Override
	public void clear() {
		view.clear();
	}

	@Override
	public void onHide() {
		view.onHide();
	}

	@Override
	public final void setCallback(Action action) {
		view.setCallback(action);
	}

	@Override
	public void reset() {
		// The crawl was cleared: the table left its lists before the clear (setCallback), so it is
		// bound again to the cleared crawl's lists, which the next crawl fills.
		refresh();
	}

	@Override
	public void export() {
		view.export();
	}

	@Override
	public final void setFilter(CrawlEvent listener) {
		view.setFilter(listener);
	}

	@Override
	public void update() {
		view.update();
	}

	public void refreshOverview() {
		view.refreshStrategy();
	}

	@Override
	public final void setSegment(SegmentInfo info) {
		view.setSegment(info);
	}

	public final void setShowing(boolean showing) {
		view.setStrategyEnabled(showing);
	}

	public void updateCrawlOverview() {
		// Sends the stored filter key, so the overview follows whatever key the controller
		// currently holds.
		crawlOverview.updateWithFilter(crawler, filterKey);
	}

	//
	// Internal
	//

	final UrlListView getCrawlOptions() {
		// Recomputed on every call from the current segment, effective diff type and filter key;
		// refresh tolerates a null result.
		return crawler.listFor(segmentIndex, computeCrawlDiffType(crawlDiffType, parityType), filterKey);
	}

	/**
	 * Compute filtering parameters
	 */
	final CrawlDiffType computeCrawlDiffType(CrawlDiffType crawlDiffType, CrawlDiffParityType parityType) {
		// Outside the parity tab the field's value is kept as is, so DEFAULT stays DEFAULT.
		CrawlDiffType found = this.crawlDiffType;
		if (filterKey.getTab() == SeoElementTab.PARITY) {
			// Example: on the parity tab with parityType not CHANGED and a key other than
			// PARITY_ALL, CURRENT gives PARITY_CURRENT and any other diff type, DEFAULT included,
			// gives PARITY_PREVIOUS.
			if (parityType != CrawlDiffParityType.CHANGED && filterKey != SeoElementFilterKey.PARITY_ALL) {
				found = crawlDiffType == CrawlDiffType.CURRENT
						? CrawlDiffType.PARITY_CURRENT
						: CrawlDiffType.PARITY_PREVIOUS;
			} else {
				// With parity CHANGED or the PARITY_ALL key the plain sides are used: CURRENT
				// stays CURRENT and anything else, DEFAULT included, becomes PREVIOUS.
				found = crawlDiffType == CrawlDiffType.CURRENT
						? CrawlDiffType.CURRENT
						: CrawlDiffType.PREVIOUS;
			}
		}

		// Reachable only when the field is null outside the parity tab; the message records both
		// inputs.
		if (found == null) {
			throw new AssertionError("crawlDiffType:" + crawlDiffType + ", parityType:" + parityType);
		}

		return found;
	}
}
