package seo.spider.ui;

import javafx.stage.Stage;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.state.CrawlStateModel;

import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.bg.controls.AppToolBar;

/**
 * Holds the views used in each {@link SpiderMode} and switches the current
 * {@link SpiderUiController} when the mode changes
 */
public final class ViewSwitcher
{
	/**
	 * Null until setMode is first called.
	 */
	private SpiderView currentView;

	private final UrlModePanel spiderView;
	private final ResultsPanel listView;
	private final SerpInputState serpView;
	private final CrawlDiffModeView crawlDiffView;
	private final ResultsPanel apiView;
	private final SegmentDropDown segmentHandler;

	ViewSwitcher(Stage stage, CrawlStateProvider state, AppToolBar toolBar, MainWindowController host,
		     CrawlStateModel crawlState)
	{
		// Created first because the URL, list, crawl diff and API panels all take the same segment
		// selector.
		segmentHandler = new SegmentDropDown(state.getSegmentManager(), host, crawlState);
		spiderView = new UrlModePanel(stage, segmentHandler, toolBar, state.getSegmentManager(), host, state.getConfigManager());
		// List and API panels come from separate factory methods on ResultsPanel but get the same
		// arguments.
		listView = ResultsPanel.createList(stage, segmentHandler, toolBar, host, state.getConfigManager(),
		                                        state.getSegmentManager(), state.getConfig().getConfigState().getSecondFlag());
		serpView = new SerpInputState(stage, toolBar, state.getSegmentManager(), host, state.getConfigManager());
		crawlDiffView = new CrawlDiffModeView(stage, segmentHandler, toolBar, state.getSegmentManager(), host,
		                                      state.getConfigManager(), state.getConfig().getConfigState());
		apiView = ResultsPanel.createApi(stage, segmentHandler, toolBar, host, state.getConfigManager(),
		                                      state.getSegmentManager(), state.getConfig().getConfigState().getSecondFlag());
	}

	/**
	 * Pass the {@link MessageSink} to the crawl diff view and the segment selector
	 */
	public final void setMessageHost(final MessageSink controller)
	{
		crawlDiffView.setMessageHost(controller);
		segmentHandler.setPopup(controller);
	}

	public final SpiderView getCurrentView()
	{
		return currentView;
	}

	/**
	 * Set the current {@link SpiderMode}
	 */
	public final void setMode(final SpiderMode mode)
	{
		// The outgoing view is reset before the switch; on the first call there is none to reset.
		if (currentView != null) {
			currentView.load();
		}

		// The switch has no default, so adding a SpiderMode needs a new case here.
		currentView = switch (mode) {
			case SPIDER -> spiderView;
			case LIST -> listView;
			case SERP -> serpView;
			case CRAWL_DIFF -> crawlDiffView;
			case API -> apiView;
		};
	}

	/**
	 * @return The {@link UrlModePanel}
	 */
	public final UrlModePanel getSpiderView()
	{
		return spiderView;
	}

	/**
	 * @return The {@link ResultsPanel}
	 */
	public final ResultsPanel getListView()
	{
		return listView;
	}

	/**
	 * @return The {@link SerpModePanel}
	 */
	public final SerpInputState getSerpView()
	{
		return serpView;
	}

	/**
	 * @return The {@link CrawlDiffModeView}
	 */
	public final CrawlDiffModeView getCrawlDiffView()
	{
		return crawlDiffView;
	}

	/**
	 * @return The {@link ResultsPanel}
	 */
	public final ResultsPanel getApiView()
	{
		return apiView;
	}

	/**
	 * Set the information relating to the Segment that should be shown in the segment selection header
	 */
	public final void setSegmentInfo(final SegmentInfo info)
	{
		segmentHandler.select(info);
	}
}
