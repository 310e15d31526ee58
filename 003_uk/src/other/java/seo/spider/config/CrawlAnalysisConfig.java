package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.AnalysisListener;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;

/**
 * 
 * Configures the settings for analysing pages during the crawl.
 * 
 *
 */
public class CrawlAnalysisConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not serialized; readObject reinstalls an empty list, so listeners must be registered again
	 * after loading.
	 */
	private transient List<AnalysisListener> listeners = new ArrayList<>();

	private boolean mAutoAnalyse = false;

	private HashSet<String> mDisabledAnalysisTasks = new HashSet<>();

	/**
	 * Copy constructor
	 */
	public CrawlAnalysisConfig(CrawlAnalysisConfig config_) {
		// Copies the listener list, so the copy notifies the same listeners as the source.
		listeners = new ArrayList<>(config_.listeners);
		mAutoAnalyse = config_.mAutoAnalyse;
		mDisabledAnalysisTasks = new HashSet<>(config_.mDisabledAnalysisTasks);
	}

	/**
	 * Default constructor
	 */
	public CrawlAnalysisConfig() {
	}

	/**
	 * Initialises the transient listeners after deserialization
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		listeners = new ArrayList<>();
	}

	/**
	 * Returns value of mAutoAnalyse
	 */
	public final boolean isAutoAnalyse() {
		return mAutoAnalyse;
	}

	/**
	 * Sets mAutoAnalyse to true or false
	 */
	public void setAutoAnalyse(boolean mAutoAnalyse) {
		this.mAutoAnalyse = mAutoAnalyse;
		// Listeners are notified on every call, even when the value is unchanged.
		listeners.forEach(analysisListener -> analysisListener.onAutoAnalyseChanged(mAutoAnalyse));
	}

	/**
	 * Registers a new listener
	 */
	public final void addListener(MainWindowController analysisListener) {
		listeners.add(analysisListener);
	}

	/**
	 * Set whether to automatically collect the data for a given analysis task.
	 */
	public final void setAnalysisTaskEnabled(CrawlAnalysisTask analysisTask, boolean isEnabled) {
		if (isEnabled) {
			// Only disabled task ids are stored, so tasks added later start enabled.
			mDisabledAnalysisTasks.remove(analysisTask.getTaskId());
		} else {
			mDisabledAnalysisTasks.add(analysisTask.getTaskId());
		}
	}

	/**
	 * Returns true if we should automatically collect the data for a given analysis task.
	 */
	public boolean isAnalysisTaskEnabled(CrawlAnalysisTask analysisTask) {
		// enabled unless explicitly disabled
		return !mDisabledAnalysisTasks.contains(analysisTask.getTaskId());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;

		CrawlAnalysisConfig other_ = (CrawlAnalysisConfig) obj;
		return new EqualsBuilder()
				.append(mAutoAnalyse, other_.mAutoAnalyse)
				.append(listeners, other_.listeners)
				.append(mDisabledAnalysisTasks, other_.mDisabledAnalysisTasks)
				.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashBuilder_ = new HashCodeBuilder(17, 37);

		hashBuilder_.append(listeners)
				.append(mAutoAnalyse)
				.append(mDisabledAnalysisTasks);

		return hashBuilder_.toHashCode();
	}

	@Override
	public String toString() {
		return "CrawlAnalysisConfig [" //
				+ "mAutoAnalyse=" + mAutoAnalyse + ", " //
				+ "mDisabledAnalysisTasks=" + mDisabledAnalysisTasks //
				+ "]";
	}

}
