/*
 * Base class for the overview tabs: holds the results, the tab control and a selected flag, and
 * routes lifecycle callbacks to update. The flag is set on any state change and cleared by
 * id945878610. refreshIfVisible updates only when the tab's id() check and this flag both hold.
 * Subclasses supply update, onSegmentChanged and isSupported. setTab must run before
 * refreshIfVisible or getTab, because both use the tab field.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;

import uk.co.mivotor.utils.q.id142006137;

/**
 * Provides base class for Crawl overview panes.
 *
 */
public abstract class OverviewTab implements id1004866687
{
	private static final Logger LOG = LogManager.getLogger(OverviewTab.class);

	private BooleanProperty selected = new SimpleBooleanProperty(false);

	protected final seo.spider.results.id1801461608 results;

	protected uk.co.mivotor.utils.V.b.id1986286646 tab;

	/**
	 * Starts at 1 and is overwritten from each SegmentInfo before onSegmentChanged runs.
	 */
	protected int segmentType = 1;

	protected OverviewTab(final seo.spider.results.id1801461608 inResults)
	{
		this.results = inResults;
	}

	protected final void setTab(final uk.co.mivotor.utils.V.b.id1986286646 inTab)
	{
		this.tab = inTab;
		// Only a true value triggers a logged update; false is ignored.
		this.tab.id1986286646((Consumer<Boolean>) b -> {
			if (b)
			{
				LOG.info(() -> "User selected overview tab " + this.tab.id1986286646());
				update();
			}
		});
	}

	protected final uk.co.mivotor.utils.V.b.id1986286646 getTab()
	{
		return this.tab;
	}

	final void refreshIfVisible()
	{
		if (this.tab.id() && this.selected.get())
		{
			update();
		}
	}

	/**
	 * Triggers a refresh of the tab.
	 * <p>
	 * Override if needed.
	 */
	protected void refresh()
	{
		update();
	}

	protected abstract void update();

	protected abstract void onSegmentChanged();

	@Override
	public void id1986286646(final id1804985146 state)
	{
		this.selected.set(true);
	}

	@Override
	public void id945878610()
	{
		this.selected.set(false);

		// update is queued with Platform.runLater for the JavaFX application thread, so it runs
		// after the flag has already been cleared.
		Platform.runLater(this::update);
	}

	@Override
	public void id2017611188()
	{

	}

	@Override
	public void id1986286646(final id142006137 task)
	{
		// By default the task runs directly on the calling thread.
		task.call();
	}

	@Override
	public void id995128248()
	{
		this.update();
	}

	@Override
	public void id284993349()
	{
		this.update();
	}

	@Override
	public void id1986286646(final id1338526059 selection)
	{

	}

	@Override
	public void id1088717679()
	{

	}

	@Override
	public final void id1986286646(final SegmentInfo info)
	{
		this.segmentType = info.id1986286646();
		this.onSegmentChanged();
	}

	public abstract boolean isSupported();

	protected final ReadOnlyBooleanProperty selectedProperty()
	{
		return this.selected;
	}
}
