/*
 * Keeps the UI-side crawl state: JavaFX properties for status (starting CLEARED), the selected
 * event and a recording flag, plus the list of bound tab views. Each transition sets the status
 * and then broadcasts to every tab in bind order. setEvent passes the event to each tab, while
 * crawlComplete and pause clear each tab. reset resets each tab instead of clearing it. The
 * private crawling flag, set by setEvent and cleared by reset and stopCrawling, combines with the
 * storage mode in isSelected.
 */
package seo.spider.ui.state;

import java.util.LinkedList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import seo.spider.config.SegmentInfo;
import seo.spider.config.StorageMode;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlStatus;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.ResultsState;
import seo.spider.ui.CompletionWaiter;
import seo.spider.ui.CrawlEvent;

import uk.co.mivotor.utils.progress.Action;
import seo.spider.ui.analysis.CrawlAnalysisFlags;

/**
 * Holds data structures required to manage the Crawl model.
 */
public final class CrawlStateModel implements ResultsState {

	/**
	 * Read only by isEnabled and isSelected, never replaced.
	 */
	private final CrawlSessionResults results;
	private boolean crawling;
	/**
	 * Bind order is broadcast order; a model bound twice receives every broadcast twice, since the
	 * list accepts duplicates.
	 */
	private List<CrawlViewApi> tabs;
	/**
	 * Holds null until setSelection is first called.
	 */
	private ObjectProperty<CrawlEvent> selectedSegment = new SimpleObjectProperty<>();
	private ObjectProperty<CrawlStatus> state = new SimpleObjectProperty<>(CrawlStatus.CLEARED);
	/**
	 * Starts false and is changed only through the package-private setRecordingEnabled.
	 */
	private BooleanProperty recordingEnabled = new SimpleBooleanProperty(false);
	private final CrawlAnalysisFlags listeners;

	public CrawlStateModel(CrawlSessionResults results) {
		this.results = results;
		crawling = false;
		tabs = new LinkedList<>();
		listeners = new CrawlAnalysisFlags();
	}

	@Override
	public final void bind(final CrawlViewApi model) {
		tabs.add(model);
	}

	@Override
	public final CrawlStatus getStatus() {
		return state.get();
	}

	@Override
	public final boolean isEnabled() {
		// True once the CRAWL session's URL store knows at least one URL; false for an empty
		// store.
		if (!results.getSession(DiffType.CRAWL).getUrlStore().getKnownUrls().isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public final BooleanProperty enabledProperty() {
		return recordingEnabled;
	}

	@Override
	public final CrawlAnalysisFlags analysisFlags() {
		return listeners;
	}

	@Override
	public final boolean isSelected() {
		// True only when live storage is in MEMORY mode and a crawl is running; any other storage
		// mode gives false even mid-crawl.
		if (results.getSpiderConfig().getExcludeConfig().getLiveStorageConfig().getStorageMode() == StorageMode.MEMORY
				&& crawling) {
			return true;
		}
		return false;
	}

	@Override
	public final ObjectProperty<CrawlEvent> eventProperty() {
		return this.selectedSegment;
	}

	@Override
	public final CrawlEvent event() {
		return selectedSegment.get();
	}

	@Override
	public final ObjectProperty<CrawlStatus> statusProperty() {
		return state;
	}

	public final void setSelection(CrawlEvent selection) {
		// The property is set before the tabs are filtered, so property listeners fire before any
		// tab sees the selection.
		selectedSegment.set(selection);
		for (CrawlViewApi content : tabs) {
			content.setFilter(selection);
		}
	}

	public final void setSegment(SegmentInfo segment) {
		tabs.forEach((content) -> {
			content.setSegment(segment);
		});
	}

	public final void setEvent(final CrawlStatus2 uiEvent) {
		setState(CrawlStatus.ACTIVE);
		// Every event marks the status ACTIVE, but only CRAWLING turns the crawling flag on; any
		// other event turns it off.
		crawling = uiEvent == CrawlStatus2.CRAWLING;
		tabs.forEach((content) -> {
			content.setDataSource(uiEvent);
		});
	}

	public final void crawlComplete() {
		setState(CrawlStatus.CRAWL_COMPLETE);
		clearTabs();
	}

	public final void refreshTabs() {
		tabs.forEach((tab) -> {
			tab.refresh();
		});
		// Every tab is refreshed before any tab is cleared.
		clearTabs();
	}

	public final void hideTabs() {
		tabs.forEach((tab) -> {
			tab.onHide();
		});
		clearTabs();
	}

	public final void pause() {
		setState(CrawlStatus.PAUSED);
		clearTabs();
	}

	public final void whenTabsDone(Action callback) {
		// Hands the whole tab list and the callback to the completion waiter.
		CompletionWaiter.runAllThen(tabs, callback);
	}

	public final void reset() {
		setState(CrawlStatus.CLEARED);
		// Resets rather than clears the tabs, and drops the crawling flag so isSelected turns
		// false.
		crawling = false;
		for (final CrawlViewApi model : tabs) {
			model.reset();
		}
	}

	public final void exportTabs() {
		tabs.forEach((tabContent) -> {
			tabContent.export();
		});
	}

	public final void stopCrawling() {
		// Changes only the flag; the status property keeps its current value.
		crawling = false;
	}

	public final void updateTabs() {
		tabs.forEach((tab) -> tab.update());
	}

	final void setRecordingEnabled(boolean newEnabled) {
		recordingEnabled.set(newEnabled);
	}

	private void clearTabs() {
		for (CrawlViewApi model : tabs) {
			model.clear();
		}
	}

	private void setState(CrawlStatus toState) {
		state.set(toState);
	}
}
