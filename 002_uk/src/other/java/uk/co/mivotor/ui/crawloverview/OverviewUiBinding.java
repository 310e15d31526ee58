/*
 * Implements id1004866687 by passing each callback to the SeoElementPanel first and then to the
 * CrawlOverviewPane, so the panel's state changes before the overview reacts. Construction wires
 * the two both ways: the overview gets the panel through updateSearch, and the panel gets the
 * overview's listener.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.SeoElementPanel;

import uk.co.mivotor.utils.progress.Action;

/**
 * Delegates calls to UI state object first and then to Crawl Overview.
 *
 */
public final class OverviewUiBinding implements id1004866687
{

	private final SeoElementPanel uiState;

	private final CrawlOverviewPane overview;

	/**
	 * Note that this also calls {@link CrawlOverview#applyUiState(id852156982)} and
	 * registers the overview's listener with the UI state.
	 *
	 * @param inUiState UI state
	 * @param inOverview Crawl overview
	 */
	public OverviewUiBinding(final SeoElementPanel inUiState, final CrawlOverviewPane inOverview)
	{
		this.uiState = inUiState;
		this.overview = inOverview;

		inOverview.updateSearch(inUiState);
		this.uiState.runWhenReady(inOverview.getOverviewListener());
	}

	@Override
	public final void id1986286646(final CrawlStatus2 state)
	{
		this.uiState.runWhenReady(state);
		this.overview.onSegmentChanged(state);
	}

	@Override
	public final void id945878610()
	{
		this.uiState.onCrawlPaused();
		this.overview.onCrawlFinished();
	}

	@Override
	public final void id2017611188()
	{
		this.uiState.onCrawlResumed();
		this.overview.onCrawlResumed();
	}

	@Override
	public final void id1986286646(final Action task)
	{
		// The overview call is wrapped in a lambda given to the panel, so the overview sees the
		// task only when the panel runs it, not at once.
		this.uiState.runWhenReady(() -> this.overview.onSegmentChanged(task));
	}

	@Override
	public final void id995128248()
	{
		this.uiState.onCrawlFinished();
		this.overview.onCrawlPaused();
	}

	@Override
	public final void id284993349()
	{
		this.uiState.onCrawlDataChanged();
		this.overview.onCrawlCleared();
	}

	@Override
	public final void id1986286646(final CrawlEvent selection)
	{
		// Both updates for a new selection run inside TabContentRunner.id1986286646, using the
		// panel's runWhenReady() result. The overview receives the selection before it is given
		// the panel's element list.
		uk.co.mivotor.utils.tabs.TabContentRunner.id1986286646(this.uiState.runWhenReady(), () -> {
			this.uiState.runWhenReady(selection);
			this.overview.onSegmentChanged(selection);
			this.overview.id1986286646(this.uiState.getSeoElements());
		});
	}

	@Override
	public final void id1088717679()
	{
		this.uiState.onCrawlCleared();
		this.overview.onDataChanged();
	}

	@Override
	public final void id1986286646(final SegmentInfo info)
	{
		this.uiState.runWhenReady(info);
		this.overview.onSegmentChanged(info);
	}

}
