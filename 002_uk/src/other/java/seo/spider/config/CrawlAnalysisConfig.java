/*
 * Serializable analysis settings: an auto-analyse flag, a set of disabled task keys and a
 * transient list of registered tasks that are told when the flag changes. Tasks count as enabled
 * by default; disabling one records its key and enabling removes it, so only exceptions are
 * stored. The task list is not serialized and is reset to empty on read, so tasks must be added
 * again after deserialization before they receive updates from setAutoAnalyse.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.id1042291041;
import seo.spider.ui.id1826366424;
import uk.co.mivotor.seospider.j.id1986286646;

public class CrawlAnalysisConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Transient because it holds live task objects, which are not saved with the config.
     */
    private transient List<id1042291041> mAnalysisTasks;

    private boolean mAutoAnalyse;
    /**
     * Stores keys from each task's id1986286646() rather than the tasks themselves, so matching is
     * by key.
     */
    private HashSet<String> mDisabledAnalysisTasks;

    public CrawlAnalysisConfig() {
        mAnalysisTasks = new ArrayList<>();
        mAutoAnalyse = false;
        // An empty set means every task counts as enabled.
        mDisabledAnalysisTasks = new HashSet<>();
    }

    /**
     * Copy constructor - makes new copies of the List and HashSet members.
     *
     * @param config The config to be copied
     */
    public CrawlAnalysisConfig(final CrawlAnalysisConfig config) {
        // The new list holds the same task objects, so setAutoAnalyse on the copy also updates
        // those tasks.
        mAnalysisTasks = new ArrayList<>(config.mAnalysisTasks);
        mAutoAnalyse = config.mAutoAnalyse;
        mDisabledAnalysisTasks = new HashSet<>(config.mDisabledAnalysisTasks);
    }

    private void readObject(final ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        // Default deserialization leaves transient fields null; without this line, setAutoAnalyse
        // and addAnalysisTask would throw NullPointerException.
        mAnalysisTasks = new ArrayList<>();
    }

    public final boolean isAutoAnalyse() {
        return mAutoAnalyse;
    }

    public void setAutoAnalyse(final boolean autoAnalyse) {
        mAutoAnalyse = autoAnalyse;
        // Pushes the new value to each task registered so far. addAnalysisTask does not send the
        // current value to tasks added later.
        mAnalysisTasks.forEach(t -> t.id142006137(autoAnalyse));
    }


    public final void addAnalysisTask(final id1826366424 task) {
        mAnalysisTasks.add(task);
    }


    public final void setAnalysisTaskEnabled(final id1986286646 analysisTask, final boolean enabled) {
        if (enabled) {
            // Removing an absent key, or adding one already present, leaves the set unchanged, so
            // repeated calls have no further effect.
            mDisabledAnalysisTasks.remove(analysisTask.id1986286646());
        } else {
            mDisabledAnalysisTasks.add(analysisTask.id1986286646());
        }
    }


    public boolean isAnalysisTaskEnabled(final id1986286646 analysisTask) {
        // Any key never disabled reports as enabled, including keys of tasks never registered.
        return !mDisabledAnalysisTasks.contains(analysisTask.id1986286646());
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equal = true;

        if (this == obj) {
            equal = true;

        } else if (obj == null || getClass() != obj.getClass()) {
            equal = false;

        } else {
            final CrawlAnalysisConfig crawlAnalysisConfig = (CrawlAnalysisConfig) obj;

            equal = new EqualsBuilder()
                    .append(mAutoAnalyse, crawlAnalysisConfig.mAutoAnalyse)
                    .append(mAnalysisTasks, crawlAnalysisConfig.mAnalysisTasks)
                    .append(mDisabledAnalysisTasks, crawlAnalysisConfig.mDisabledAnalysisTasks)
                    .isEquals();
        }

        return equal;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mAnalysisTasks)
                .append(mAutoAnalyse)
                .append(mDisabledAnalysisTasks)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Prints only the persisted fields and leaves out the task list.
        return "CrawlAnalysisConfig [mAutoAnalyse=" + mAutoAnalyse + ", mDisabledAnalysisTasks=" + mDisabledAnalysisTasks + "]";
    }

}
