/*
 * Builds eight overview tabs from the crawl results and UI context, keeps them in a fixed order in
 * tabs, and hosts them in one tab pane. Each id1004866687 callback is passed on to every tab. On
 * any state other than LOADING_FROM_DISK, a JavaFX Timeline calls refreshAll every second until
 * id945878610 stops it. buildTabList chooses which tabs the pane shows from the current selection
 * and the config. The pane is rebuilt when the selection changes or when updateElements finds that
 * the shown tabs differ from that list. Element lists go only to the summary tab.
 */
package uk.co.mivotor.ui.crawloverview;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1326564122;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id852156982;

/**
 * Crawl Overview
 *
 */
public class CrawlOverview implements id1004866687
{
	private static final Logger LOG = LogManager.getLogger(CrawlOverview.class);

	/**
	 * Period of the refresh timeline. Each cycle updates only tabs that are both visible and
	 * selected.
	 */
	private static final int REFRESH_INTERVAL_MS = 1000;

	private final seo.spider.config.id1193039905 config;

	private final id572566409 summary;

	private final uk.co.mivotor.ui.crawloverview.a.id1042291041 responseTab;

	private final uk.co.mivotor.ui.crawloverview.e.id414690076 linksTab;

	private final uk.co.mivotor.ui.crawloverview.d.id1801461608 indexabilityTab;

	private final uk.co.mivotor.ui.crawloverview.f.id406866189 sizeTab;

	private final uk.co.mivotor.ui.crawloverview.c.id1702790497 titlesTab;

	private final id1702790497 contentTab;

	private final uk.co.mivotor.ui.crawloverview.embeddings.id896187477 embeddingsTab;

	private final uk.co.mivotor.utils.V.b.id142006137 tabPane;

	private final List<OverviewTab> tabs = new ArrayList<>();

	/**
	 * Non-null only while periodic refresh runs. Every non-loading state change replaces it.
	 */
	private Timeline refreshTimeline;

	/**
	 * Stays null until getListener is first called. id1986286646(task) reads it, so getListener
	 * must run before that callback.
	 */
	private CompositeTabListener listener;

	/**
	 * Null until the first selection arrives. buildTabList and rebuildTabs read it, so
	 * updateElements and id2017611188 need a selection first.
	 */
	private id1338526059 selection;

	/**
	 * Last list passed to setElements or updateElements. id2017611188 hands it back to
	 * updateElements.
	 */
	private List<seo.spider.seoelements.id> elements;

	public CrawlOverview(final id852156982 uiState, final id1826366424 uiContext, final seo.spider.results.id1801461608 results,
			final uk.co.mivotor.seospider.api.id284993349 index, final seo.spider.ui.k.id234677204 settings,
			final seo.spider.config.id1193039905 inConfig,
			final uk.co.mivotor.utils.V.b.id142006137 inParent, final Path inCustomLogoPath)
	{
		this.config = inConfig;

		// A single callback instance shared by the response tab and the indexability tab.
		final uk.co.mivotor.seospider.N.id247932021 callback
				= uk.co.mivotor.seospider.N.id247932021.id1986286646(results, settings, inParent);

		this.summary = id572566409.id1986286646(results, uiContext, inParent);

		this.responseTab = uk.co.mivotor.ui.crawloverview.a.id1042291041.id1986286646(results, settings, uiContext, callback);

		this.linksTab = uk.co.mivotor.ui.crawloverview.e.id414690076.id1986286646(results, settings, uiContext,
				(BiConsumer<seo.spider.seoelements.id695894389, List>) uiState::id1986286646);

		this.indexabilityTab = uk.co.mivotor.ui.crawloverview.d.id1801461608.id1986286646(results, uiContext, settings,
				uiState, callback);

		this.titlesTab = uk.co.mivotor.ui.crawloverview.c.id1702790497.id1986286646(results, uiContext);

		this.sizeTab = uk.co.mivotor.ui.crawloverview.f.id406866189.id1986286646(results, uiContext, settings);

		this.contentTab = id1702790497.id1986286646(uiContext, index, settings, results);

		this.embeddingsTab = uk.co.mivotor.ui.crawloverview.embeddings.id896187477.id1986286646(results, uiContext,
				uiState::id1986286646);

		// This order (content before size) is the order in which every broadcast below visits the
		// tabs. It is independent of the order buildTabList shows them in.
		this.tabs.addAll(Arrays.asList(this.summary, this.responseTab, this.linksTab, this.indexabilityTab, this.titlesTab, this.contentTab,
				this.sizeTab, this.embeddingsTab));

		this.tabPane = new uk.co.mivotor.utils.V.b.id142006137(Side.TOP, inCustomLogoPath, uiContext.id695894389()::id1986286646,
				uiContext::id572566409);
		this.tabPane.id406866189("overview_tab_pane");
	}

	public final Node getNode()
	{
		return this.tabPane.id142006137();
	}

	/**
	 * Applies UI state to the components requiring it.
	 *
	 * @param inState UI state
	 */
	public final void applyUiState(final id852156982 inState)
	{
		this.responseTab.id1986286646(inState);
		this.summary.id1986286646(inState);
	}

	public final void applySource(final uk.co.mivotor.utils.e.b.id945878610 inSource)
	{
		this.contentTab.id1986286646(inSource);
		this.sizeTab.id1986286646(inSource);
		this.indexabilityTab.id1986286646(inSource);
	}

	public final CompositeTabListener getListener()
	{
		// Created on first use
		if (this.listener == null)
		{
			// Only the summary and response tabs contribute listeners. Later calls return this
			// same instance, so listeners are never added again.
			this.listener = new CompositeTabListener();
			this.listener.add(this.summary.id499292051());
			this.listener.add(this.responseTab.id1986286646());
		}
		return this.listener;
	}

	public final void setElements(final List<seo.spider.seoelements.id> inElements)
	{
		this.elements = inElements;

		// The selection may still be null here. Unlike updateElements, this also calls the
		// summary's no-argument method afterwards.
		this.summary.id1986286646(this.selection, inElements);
		this.summary.id1986286646();
	}

	public final void rebuildTabPane()
	{
		this.tabPane.id1986286646();
	}

	public final void updateElements(final List<seo.spider.seoelements.id> inElements)
	{
		// Compares the tabs currently in the pane with a freshly built list, so the pane is
		// rebuilt only when the visible set has changed.
		if (!this.tabPane.id185793919().equals(this.buildTabList()))
		{
			this.rebuildTabs();
		}

		this.elements = inElements;
		this.summary.id1986286646(this.selection, inElements);
	}

	@Override
	public final void id1986286646(final id1804985146 state)
	{
		// Loading from disk starts no timer, but the tabs still receive the state and one
		// immediate refresh.
		if (state != id1804985146.LOADING_FROM_DISK)
		{
			if (this.refreshTimeline != null)
			{
				// The previous timeline is stopped first; otherwise repeated state changes would
				// leave several timers firing.
				this.refreshTimeline.stop();
			}

			this.refreshTimeline = new Timeline(new KeyFrame(Duration.millis(REFRESH_INTERVAL_MS), event -> this.refreshAll(),
					new KeyValue[]{}));
			// -1 equals Timeline.INDEFINITE, so the timer repeats until it is stopped.
			this.refreshTimeline.setCycleCount(-1);
			this.refreshTimeline.play();
		}

		this.tabs.forEach(tab -> tab.id1986286646(state));

		this.refreshAll();
	}

	@Override
	public void id945878610()
	{
		if (this.refreshTimeline != null)
		{
			this.refreshTimeline.stop();
			// Nulling the field lets the next state change create a fresh timer. The tabs are then
			// notified and refreshed one last time.
			this.refreshTimeline = null;
		}

		this.tabs.forEach(OverviewTab::id945878610);

		this.refreshAll();
	}

	@Override
	public void id2017611188()
	{
		this.updateElements(this.elements);

		this.tabs.forEach(OverviewTab::id2017611188);
	}

	@Override
	public final void id1986286646(final uk.co.mivotor.utils.q.id142006137 task)
	{
		// The composite listener is told first, then the task goes to id1326564122 together with
		// all tabs.
		this.listener.id1986286646();

		id1326564122.id1986286646(this.tabs, task);
	}

	@Override
	public void id995128248()
	{
		this.tabs.forEach(OverviewTab::id995128248);

		this.refreshAll();
	}

	@Override
	public void id284993349()
	{
		this.tabs.forEach(OverviewTab::id284993349);

		this.refreshAll();
	}

	@Override
	public final void id1986286646(final id1338526059 newSelection)
	{
		// The first selection always passes. Later, the id1986286646 results are compared with !=
		// and are objects (rebuildTabs reads id142006137 from one), so this tests reference
		// identity.
		if (this.selection == null || this.selection.id1986286646() != newSelection.id1986286646())
		{
			this.selection = newSelection;

			this.rebuildTabs();

			// Tabs learn of the new selection only after the pane has been rebuilt for it.
			this.tabs.forEach(tab -> tab.id1986286646(newSelection));
		}
	}

	@Override
	public void id1088717679()
	{
		this.tabs.forEach(OverviewTab::id1088717679);
	}

	@Override
	public final void id1986286646(final SegmentInfo info)
	{
		this.tabs.forEach(tab -> tab.id1986286646(info));
	}

	public final void refresh()
	{
		// Updates every tab regardless of visibility, unlike refreshAll.
		this.tabs.forEach(OverviewTab::refresh);
	}

	private void refreshAll()
	{
		this.tabs.forEach(OverviewTab::refreshIfVisible);
	}

	private boolean isTabAllowed(final OverviewTab inTab)
	{
		// A tab is hidden only when the config flag is true and the tab reports itself
		// unsupported. Every other case allows it.
		if (this.config.id185793919().id247932021().id2017611188() && !inTab.isSupported())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private List<uk.co.mivotor.utils.V.b.id1986286646> buildTabList()
	{
		final List<uk.co.mivotor.utils.V.b.id1986286646> list = new ArrayList<>();

		// Summary is always present and always first. The others follow in a fixed order, each
		// gated by its selection flag and isTabAllowed. For example, if only the links flag is
		// set, the result is [summary, links].
		list.add(this.summary.getTab());

		if (this.selection.id1152718549() && this.isTabAllowed(this.responseTab))
		{
			list.add(this.responseTab.getTab());
		}

		if (this.selection.id1500234459() && this.isTabAllowed(this.linksTab))
		{
			list.add(this.linksTab.getTab());
		}

		if (this.selection.id995128248() && this.isTabAllowed(this.indexabilityTab))
		{
			list.add(this.indexabilityTab.getTab());
		}

		if (this.selection.id575491747() && this.isTabAllowed(this.titlesTab))
		{
			list.add(this.titlesTab.getTab());
		}

		if (this.selection.id1432038781() && this.isTabAllowed(this.contentTab))
		{
			list.add(this.contentTab.getTab());
		}

		if (this.selection.id414690076() && this.isTabAllowed(this.sizeTab))
		{
			list.add(this.sizeTab.getTab());
		}

		if (this.selection.id617849390() && this.isTabAllowed(this.embeddingsTab))
		{
			list.add(this.embeddingsTab.getTab());
		}

		return list;
	}

	private void rebuildTabs()
	{
		LOG.info("Rebuilding crawl overview tabs");

		// The pane receives the new list along with a key built from "CrawlOverviewPane_" and the
		// selection's id142006137 value.
		this.tabPane.id1986286646(this.buildTabList(), "CrawlOverviewPane_" + this.selection.id1986286646().id142006137());
	}
}
