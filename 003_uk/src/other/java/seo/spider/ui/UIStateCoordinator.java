/*
 * Tracks whether the crawl UI is active, idle or paused, and which spider activity is running, and
 * passes each change to the registered listeners. setActivity sends onActivityChanged, setIdle and
 * setPaused call pause, stop calls finish, and selection and segment changes are passed on as they
 * arrive. Start enablement is recomputed through canStart after setActivity and setIdle, and stop
 * forces it off. Export enablement changes only through setExportEnabled.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import seo.spider.config.SegmentInfo;
import seo.spider.results.DiffType;

public final class UIStateCoordinator {
	private final ResultsStorage mResultsStorage;
	/**
	 * True only when neither the previous nor the newest activity passed to setActivity was
	 * loading from disk. stop and clearNotLoadingFromDisk reset it to false.
	 */
	private boolean mIsSpiderLoadingFromDisk;
	private State mState;
	private SpiderActivity mSpiderActivity;
	/**
	 * Listeners are called in the order they were added. addListener does not check for
	 * duplicates, so a listener added twice receives every event twice.
	 */
	private List<UIStateListener> mUIStateListeners;
	/**
	 * Selected object in the UI.
	 */
	private ObjectProperty<Selection> mSelection = new SimpleObjectProperty<>();
	/**
	 * Backing property for the {@link #startEnabledProperty()}.
	 */
	private BooleanProperty mStartEnabled = new SimpleBooleanProperty(false);
	/**
	 * Backing property for {@link #exportEnabledProperty()}.
	 */
	private BooleanProperty mExportEnabled = new SimpleBooleanProperty(false);
	private final ReportCache mReportCache;

	public UIStateCoordinator(ResultsStorage resultsStorage) {
		mState = State.IDLE;
		mSpiderActivity = SpiderActivity.IDLE;
		mResultsStorage = resultsStorage;
		mIsSpiderLoadingFromDisk = false;
		mUIStateListeners = new LinkedList<>();
		mReportCache = new ReportCache();
	}

	public final void addListener(UIStateListener listener) {
		mUIStateListeners.add(listener);
	}

	public final State getState() {
		return mState;
	}

	public final boolean isActive() {
		return mState == State.ACTIVE;
	}

	public final boolean isPaused() {
		return mState == State.PAUSED;
	}

	public final boolean hasUrls() {
		return !mResultsStorage.getStorage(DiffType.CRAWL).getUrlStore().getUrls().isEmpty();
	}

	/**
	 * The property is set before listeners are told, so a listener that reads getSelection already
	 * sees the new value.
	 */
	public final void setSelection(Selection release) {
		mSelection.set(release);
		for (UIStateListener listener : mUIStateListeners) {
			listener.onSelectionChanged(release);
		}
	}

	public final void setSegment(SegmentInfo segment) {
		mUIStateListeners.forEach(listener -> listener.onSegmentChanged(segment));
	}

	/**
	 * Sets state to the new spider activity. State will also be switched to ACTIVE.
	 */
	public final void setActivity(SpiderActivity newSpiderActivity) {
		// State becomes ACTIVE before canStart runs below, so this method always leaves start
		// disabled, however many URLs are stored.
		mState = State.ACTIVE;
		// Compares the outgoing activity with the incoming one, so this must run before
		// mSpiderActivity is overwritten; for example, moving from LOADING_FROM_DISK to any other
		// activity gives false.
		mIsSpiderLoadingFromDisk = mSpiderActivity != SpiderActivity.LOADING_FROM_DISK && newSpiderActivity != SpiderActivity.LOADING_FROM_DISK;
		mSpiderActivity = newSpiderActivity;
		onActivityChanged();
		mStartEnabled.set(canStart());
	}

	/**
	 * Switches the state and the spider activity to IDLE.
	 */
	public final void setIdle() {
		mState = State.IDLE;
		mSpiderActivity = SpiderActivity.IDLE;
		pauseListeners();
		// With state now IDLE, start is enabled exactly when the crawl URL store holds at least
		// one URL.
		mStartEnabled.set(canStart());
	}

	public final void refreshListeners() {
		mUIStateListeners.forEach(UIStateListener::refresh);
	}

	public final void setPaused() {
		// Start enablement keeps whatever value the last setActivity or setIdle gave it.
		mState = State.PAUSED;
		pauseListeners();
	}

	public final void stop() {
		mState = State.IDLE;
		mSpiderActivity = SpiderActivity.IDLE;
		mIsSpiderLoadingFromDisk = false;
		mUIStateListeners.forEach(UIStateListener::finish);
		// Start is disabled here even when URLs are stored, unlike in setIdle.
		mStartEnabled.set(false);
	}

	public final void refreshState() {
		mUIStateListeners.forEach(UIStateListener::refreshState);
	}

	public final void clearNotLoadingFromDisk() {
		mIsSpiderLoadingFromDisk = false;
	}

	public final void resetListeners() {
		mUIStateListeners.forEach(UIStateListener::reset);
	}

	public final void setExportEnabled(boolean enabled) {
		mExportEnabled.set(enabled);
	}

	/**
	 * Cache for generated reports.
	 */
	public final ReportCache getReportCache() {
		return mReportCache;
	}

	/**
	 * True when neither the previous nor the current spider activity is loading from disk.
	 */
	public final boolean isNotLoadingFromDisk() {
		return mIsSpiderLoadingFromDisk;
	}

	public final boolean canStart() {
		// Both conditions must hold: an empty crawl URL store, or any state other than IDLE
		// (including PAUSED), gives false.
		return !mResultsStorage.getStorage(DiffType.CRAWL).getUrlStore().getUrls().isEmpty() && mState == State.IDLE;
	}

	private void onActivityChanged() {
		mUIStateListeners.forEach(listener -> listener.onActivityChanged(mSpiderActivity));
	}

	public final BooleanProperty startEnabledProperty() {
		return mStartEnabled;
	}

	public final BooleanProperty exportEnabledProperty() {
		return mExportEnabled;
	}

	private void pauseListeners() {
		mUIStateListeners.forEach(UIStateListener::pause);
	}

	public final ObjectProperty<Selection> selectionProperty() { return mSelection;}

	public final Selection getSelection() { return mSelection.get(); }

	/**
	 * Current state of the UI.
	 */
	public enum State {
		/**
		 * The UI is currently active.
		 */
		ACTIVE,
		/**
		 * The UI is currently idle.
		 */
		IDLE,
		/**
		 * The UI is currently paused.
		 */
		PAUSED
	}
}
