package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.Notifier;

/**
 * Base implementation for tabs that present content based on a selection.
 * <p>
 * A boolean status is maintained of whether the view has been made up-to-date with the latest selection.
 */
public abstract class AbstractDetailsTab implements DetailsTab2 {

	private final String tabName;

	public final CrawlSessionResults results;
	protected final ResultsState context;

	private List<AbstractLink> selected = new ArrayList<>();
	public CrawlDiffType source = CrawlDiffType.DEFAULT;
	private boolean upToDate = true;

	protected AbstractDetailsTab(String tabName, CrawlSessionResults results, ResultsState context) {
		this.tabName = tabName;
		this.results = results;
		this.context = context;
	}

	@Override
	public void setSelectionListener(Notifier event) {}

	@Override
	public final String getLocalizedName() {
		return Messages.translate(this.tabName);
	}

	@Override
	public final String getDevName() {
		return Messages.translateRaw(this.tabName);
	}

	@Override
	public final void setData(List<AbstractLink> data, CrawlDiffType source) {
		// The incoming list is copied, so later changes by the caller do not alter the selection.
		this.selected = new ArrayList<>(data);
		this.source = source;
		this.updateView();
		// The flag is reset after updateView, so the view stays stale until markUpToDate is
		// called.
		this.upToDate = false;
	}

	@Override
	public final void reload() {
		this.selected.clear();
		this.clearView();
		this.upToDate = true;
	}

	@Override
	public final void setHandler(Action filter) {
		// A filter replaces the selection, so the selected links are dropped before it is applied.
		this.selected.clear();
		this.applyFilter(filter);
	}

	@Override
	public final void setShowing(boolean clear) {
		this.upToDate = true;
	}

	@Override
	public final boolean isLoaded() {
		return this.upToDate;
	}

	/**
	 * @return a defensive copy of the source links
	 */
	protected final List<AbstractLink> getSelected() {
		return new ArrayList<>(this.selected);
	}

	protected final int getSelectedCount() {
		return this.selected.size();
	}

	/**
	 * Requests an update of the view based on the source data.
	 */
	protected abstract void updateView();

	/**
	 * Apply a filter to the viewable data.
	 */
	protected abstract void applyFilter(Action filter);

	/**
	 * Clears the view.
	 */
	protected abstract void clearView();
}
