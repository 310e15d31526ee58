package seo.spider.ui;

import javafx.stage.Stage;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.state.CrawlStateModel;

import uk.co.mivotor.utils.settings.Notifier;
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

	private final SpiderUrlInputPane spiderView;
	private final ListMode listView;
	private final SerpInputState serpView;
	private final CrawlDiffModeView crawlDiffView;
	private final ListMode apiView;
	private final SegmentDropDown segmentHandler;

	ViewSwitcher(Stage stage, SpiderContext state, AppToolBar toolBar, MainWindowController host,
		     CrawlStateModel crawlState)
	{
		// Created first because the URL, list, crawl diff and API panels all take the same segment
		// selector.
		segmentHandler = new SegmentDropDown(state.getResultsStore(), host, crawlState);
		spiderView = new SpiderUrlInputPane(stage, segmentHandler, toolBar, state.getResultsStore(), host, state.getApiConfig());
		// List and API panels come from separate factory methods on ResultsPanel but get the same
		// arguments.
		listView = ListMode.createList(stage, segmentHandler, toolBar, host, state.getApiConfig(),
		                                        state.getResultsStore(), state.getBootstrapConfig().workspace().getTempDir());
		serpView = new SerpInputState(stage, toolBar, state.getResultsStore(), host, state.getApiConfig());
		crawlDiffView = new CrawlDiffModeView(stage, segmentHandler, toolBar, state.getResultsStore(), host,
		                                      state.getApiConfig(), state.getBootstrapConfig().workspace());
		apiView = ListMode.createApi(stage, segmentHandler, toolBar, host, state.getApiConfig(),
		                                      state.getResultsStore(), state.getBootstrapConfig().workspace().getTempDir());
	}

	/**
	 * Pass the {@link Notifier} to the crawl diff view and the segment selector
	 */
	public final void setNotifier(final Notifier controller)
	{
		crawlDiffView.setMessageHost(controller);
		segmentHandler.setPopup(controller);
	}

	public final SpiderView getCurrentView()
	{
		return currentView;
	}

	public final SegmentDropDown getSegmentController()
	{
		return segmentHandler;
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
	 * @return The {@link SpiderUrlInputPane}
	 */
	public final SpiderUrlInputPane getSpiderView()
	{
		return spiderView;
	}

	/**
	 * @return The {@link ListMode}
	 */
	public final ListMode getListView()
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
	 * @return The {@link ListMode}
	 */
	public final ListMode getApiView()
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
