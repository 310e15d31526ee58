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
import seo.spider.ui.CrawlState;
import seo.spider.ui.TabContent;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.CompletionWaiter;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.UiStateEvent;

import uk.co.mivotor.utils.functions.VoidCallback;
import seo.spider.ui.analysis.CrawlAnalysisFlags;

/**
 * Holds data structures required to manage the Crawl model.
 */
public final class CrawlStateModel implements TabStateHolder {

	/**
	 * Used to check whether crawl results exist and which storage mode is configured.
	 */
	private final CrawlSessionResults results;
	private boolean crawling;
	/**
	 * Tabs are only added; every operation below fans out to all registered tabs in order.
	 */
	private List<TabContent> tabs;
	private ObjectProperty<CrawlEvent> selectedSegment = new SimpleObjectProperty<>();
	private ObjectProperty<CrawlState> state = new SimpleObjectProperty<>(CrawlState.CLEARED);
	private BooleanProperty recordingEnabled = new SimpleBooleanProperty(false);
	private final CrawlAnalysisFlags listeners;

	public CrawlStateModel(CrawlSessionResults results) {
		this.results = results;
		crawling = false;
		tabs = new LinkedList<>();
		listeners = new CrawlAnalysisFlags();
	}

	@Override
	public final void addTab(final TabContent model) {
		tabs.add(model);
	}

	@Override
	public final CrawlState getState() {
		return state.get();
	}

	/**
	 * Enabled only while the crawl url store holds at least one item.
	 */
	@Override
	public final boolean isEnabled() {
		if (!results.getStorage(DiffType.CRAWL).getUrlStore().getItems().isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public final BooleanProperty enabledProperty() {
		return recordingEnabled;
	}

	@Override
	public final CrawlAnalysisFlags getController() {
		return listeners;
	}

	/**
	 * Active only for an in-memory storage mode while crawling; any other storage mode is never
	 * active.
	 */
	@Override
	public final boolean isActive() {
		if (results.getSpiderConfig().getSpiderConfig().getStorageSettings().getMode() == StorageMode.MEMORY
				&& crawling) {
			return true;
		}
		return false;
	}

	@Override
	public final ObjectProperty<CrawlEvent> selectionProperty() {
		return this.selectedSegment;
	}

	@Override
	public final CrawlEvent getSelection() {
		return selectedSegment.get();
	}

	@Override
	public final ObjectProperty<CrawlState> stateProperty() {
		return state;
	}

	final void setSelection(CrawlEvent selection) {
		selectedSegment.set(selection);
		for (TabContent content : tabs) {
			content.setFilter(selection);
		}
	}

	final void setSegment(SegmentInfo segment) {
		tabs.forEach((content) -> {
			content.setSegment(segment);
		});
	}

	/**
	 * Any event marks the model active, but crawling is set only for the CRAWLING event.
	 */
	final void setEvent(final UiStateEvent uiEvent) {
		setState(CrawlState.ACTIVE);
		crawling = uiEvent == UiStateEvent.CRAWLING;
		tabs.forEach((content) -> {
			content.setDataSource(uiEvent);
		});
	}

	/**
	 * Tabs are cleared after the state change so listeners see CRAWL_COMPLETE first.
	 */
	final void crawlComplete() {
		setState(CrawlState.CRAWL_COMPLETE);
		clearTabs();
	}

	final void refreshTabs() {
		tabs.forEach((tab) -> {
			tab.refresh();
		});
		clearTabs();
	}

	final void hideTabs() {
		tabs.forEach((tab) -> {
			tab.onHide();
		});
		clearTabs();
	}

	final void pause() {
		setState(CrawlState.PAUSED);
		clearTabs();
	}

	/**
	 * The callback runs once every tab reports its tasks done.
	 */
	final void whenTabsDone(VoidCallback callback) {
		CompletionWaiter.runAllThen(tabs, callback);
	}

	/**
	 * Reset restores CLEARED and stops crawling, but keeps the registered tabs.
	 */
	final void reset() {
		setState(CrawlState.CLEARED);
		crawling = false;
		for (final TabContent model : tabs) {
			model.reset();
		}
	}

	final void exportTabs() {
		tabs.forEach((tabContent) -> {
			tabContent.export();
		});
	}

	final void stopCrawling() {
		crawling = false;
	}

	final void updateTabs() {
		tabs.forEach((tab) -> tab.update());
	}

	final void setRecordingEnabled(boolean newEnabled) {
		recordingEnabled.set(newEnabled);
	}

	private void clearTabs() {
		for (TabContent model : tabs) {
			model.clear();
		}
	}

	private void setState(CrawlState toState) {
		state.set(toState);
	}
}
