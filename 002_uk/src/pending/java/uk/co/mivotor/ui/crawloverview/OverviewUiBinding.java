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

		inOverview.applyUiState(inUiState);
		this.uiState.id1986286646(inOverview.getListener());
	}

	@Override
	public final void id1986286646(final CrawlStatus2 state)
	{
		this.uiState.id1986286646(state);
		this.overview.id1986286646(state);
	}

	@Override
	public final void id945878610()
	{
		this.uiState.id945878610();
		this.overview.id945878610();
	}

	@Override
	public final void id2017611188()
	{
		this.uiState.id2017611188();
		this.overview.id2017611188();
	}

	@Override
	public final void id1986286646(final Action task)
	{
		// The overview runs its part of the task inside the UI state's handling of the task rather
		// than after it.
		this.uiState.id1986286646(() -> this.overview.id1986286646(task));
	}

	@Override
	public final void id995128248()
	{
		this.uiState.id995128248();
		this.overview.id995128248();
	}

	@Override
	public final void id284993349()
	{
		this.uiState.id284993349();
		this.overview.id284993349();
	}

	@Override
	public final void id1986286646(final CrawlEvent selection)
	{
		// The UI state takes the new selection first so that the value read back from it
		// afterwards is already current when passed to the overview.
		uk.co.mivotor.utils.V.b.id234677204.id1986286646(this.uiState.id1986286646(), () -> {
			this.uiState.id1986286646(selection);
			this.overview.id1986286646(selection);
			this.overview.id1986286646(this.uiState.id());
		});
	}

	@Override
	public final void id1088717679()
	{
		this.uiState.id1088717679();
		this.overview.id1088717679();
	}

	@Override
	public final void id1986286646(final SegmentInfo info)
	{
		this.uiState.id1986286646(info);
		this.overview.id1986286646(info);
	}

}
