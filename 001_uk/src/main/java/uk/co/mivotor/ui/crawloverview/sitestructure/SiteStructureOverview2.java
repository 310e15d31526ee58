/*
 * Hosts the site-structure overview tab as a vertical split: a depth tree table for the current
 * segment on top and a depth chart or table panel below. One table view is cached per segment id,
 * created on demand, and refreshed when the tab is active or the segment changes. Crawl start and
 * end switch the views between busy and idle and turn the bottom panel's export off and on. A
 * change of mode rebuilds the bottom panel, so its data source fits crawl-diff or normal crawls.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.viewstate.ModeScopedConfig;
import seo.spider.ui.viewstate.StateListener;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.AbstractOverviewPane;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.ui.customisabletabs.StageShowingWaiter;

public final class SiteStructureOverview2 extends AbstractOverviewPane implements StateListener
{
	private static final String HEIGHT_KEY = "ui.overview.site_structure_graph.height";
	private static final int INDEX_TABLE = 0;
	private static final int INDEX_CHART = 1;

	/**
	 * Tab views are cached by segment id so that switching back to a segment reuses its table.
	 */
	private static int spareIndex = 2;
	private final SplitPane splitPane;
	private final BiConsumer<CrawlDiffType, List<String>> consumer;
	private Map<Integer, SiteStructureTab> depthViews = new HashMap<>();
	private SiteStructurePanel bottomView;

	private SiteStructureOverview2(final CrawlSessionResults results, ResultsState state,
								   final BiConsumer<CrawlDiffType, List<String>> openReport)
	{
		super(results);

		this.consumer = openReport;

		splitPane = new SplitPane();
		// Null placeholders reserve both slots, because setTopView and setBottomView later use
		// set, which needs the index to exist already.
		splitPane.getItems().add(INDEX_TABLE, null);
		splitPane.getItems().add(INDEX_CHART, null);
		splitPane.orientationProperty().set(Orientation.VERTICAL);

		state.analysisFlags().enabledProperty().addListener((observable, oldValue, newValue) -> {
			// When analysis is turned off, the cached views are reloaded and the non-default ones
			// are dropped; an active tab then rebuilds and shows the view for the current segment.
			if(Boolean.FALSE.equals(newValue))
			{
				removeStaleViews();
				if(tab.isActive())
				{
					refreshSelectedView();
					setTopView(depthViews.get(segment));
				}
			}
		});

		rebuildPanels(results.getSpiderConfig().getMode());
	}

	public static SiteStructureOverview2 create(final CrawlSessionResults results, ResultsState state,
												final MainWindowController ctrl, BiConsumer<CrawlDiffType, List<String>> openReport)
	{
		var sso = new SiteStructureOverview2(results, state, openReport);
		// The pane is registered with the controller before its tab exists; the tab wraps the
		// split pane itself.
		ctrl.addOverview(sso);
		sso.setTab(new CustomisableTab((Messages.translate("overviewpanel.site_structure.title")),
											(Messages.translateRaw("overviewpanel.site_structure.title")),
											sso.splitPane));

		sso.getTab().setTabId(ElementIds.overviewTab(sso.getTab().getTitle()));
		sso.getTab().addSelectionListener(b -> {
			if(b)
			{
				// Selecting the tab runs the same refresh as a segment change, so the shown view
				// follows the segment chosen while the tab was hidden.
				sso.onSegmentChange();
			}
		});

		return sso;
	}

	@Override
	public final void reset()
	{
		bottomView.refreshModel();

		removeStaleViews();

		super.reset();
	}

	@Override
	public final void setDataSource(final CrawlStatus2 status)
	{
		super.setDataSource(status);

		// While a crawl is attached, export is disabled and each view gets the tab's active flag
		// as busy.
		bottomView.disableExport();
		depthViews.values().forEach(v -> v.setBusy(tab.isActive()));
	}

	@Override
	public final void clear()
	{
		super.clear();

		bottomView.enableExport();
		depthViews.values().forEach(v -> v.setIdle(tab.isActive()));
	}

	@Override
	public final void setFilter(final CrawlEvent event)
	{
		rebuildPanels(event.getMode());
	}

	@Override
	public final void onShow(final ModeScopedConfig config)
	{
		// Stores the current divider offset under HEIGHT_KEY when one is available.
		ModeScopedConfig.getDividerOffset(splitPane).ifPresent(i -> config.setInt(HEIGHT_KEY, i));
	}

	@Override
	public final void onHide(final ModeScopedConfig config)
	{
		// Reads the stored height, falling back to the default master-detail height, and applies
		// it as the divider offset.
		final int height = config.getInt(HEIGHT_KEY, SeoSpiderUi.DEFAULT_MASTER_DETAIL_HEIGHT);
		ModeScopedConfig.setDividerOffset(splitPane, height);
	}

	@Override
	public final boolean isReady()
	{
		return true;
	}

	@Override
	protected final void loadContent()
	{
		// Every cached view is reset, and the bottom panel's depth limit is set from the current
		// segment value.
		depthViews.values().forEach(SiteStructureTab::reset);
		bottomView.setDepthLimit(segment);
	}

	@Override
	protected final void onSegmentChange()
	{
		if(tab.isActive())
		{
			refreshSelectedView();
			setTopView(depthViews.get(segment));
			loadContent();
		}
	}

	private void removeStaleViews()
	{
		depthViews.values().forEach(SiteStructureTab::reload);
		// Reload runs on every cached view before the ids returned by excludeDefaultIds are
		// removed from the cache.
		SegmentUtils.excludeDefaultIds(depthViews.keySet()).forEach(depthViews::remove);
	}

	private void refreshSelectedView()
	{
		SiteStructureTab siteStructureTab = depthViews.get(segment);
		if(siteStructureTab == null)
		{
			siteStructureTab = createView(segment);
		}
		// The refresh waits until the view's stage is showing, so it does not run against a node
		// that is not yet on screen.
		StageShowingWaiter.runAfterStageIsShowing(siteStructureTab.getRoot(), siteStructureTab::refresh);
	}

	private void setTopView(final SiteStructureTab depthView)
	{
		splitPane.getItems().set(INDEX_TABLE, depthView.getRoot());
	}

	private void setBottomView(final SiteStructurePanel view)
	{
		splitPane.getItems().set(INDEX_CHART, view.getRoot());
	}

	private SiteStructureTab createView(final int id)
	{
		final SiteStructureTab created = new SiteStructureTab(id, results, consumer);
		depthViews.put(id, created);
		return created;
	}

	private void rebuildPanels(final SpiderMode mode)
	{
		removeStaleViews();
		// The current segment's view is created anew and replaces any cached entry for that id.
		final SiteStructureTab structure = createView(segment);
		bottomView = new SiteStructurePanel(mode, results);
		setTopView(structure);
		setBottomView(bottomView);
		// The bottom panel keeps its height when the window is resized, so extra space goes to the
		// table.
		SplitPane.setResizableWithParent(bottomView.getRoot(), false);
	}
}
