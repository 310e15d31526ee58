/*
 * Tracks progress over several loading stages and reports it to the loader's progress object. Each
 * report is the flushed total of earlier stages plus the current stage count, out of the fixed
 * total.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Objects;

import uk.co.mivotor.utils.utils.Progress;

final class ProgressCounter {

    private int mAccumulatedCount;
    private int mCurrStageCount;
    private final int mTotalCount;

    private SiteStructureLoader reporter;

    ProgressCounter(SiteStructureLoader reporter, int totalCount) {
        this.reporter = Objects.requireNonNull(reporter);
        mTotalCount = totalCount;
    }

    /**
     * Call this between stages. After 30 steps, flushing sets the accumulated count to 30, so a
     * later setStageCount(5) reports 35.
     */
    final void flushStage() {
        mAccumulatedCount += mCurrStageCount;
        mCurrStageCount = 0;
    }

    final void step(String stage) {
        mCurrStageCount++;
        publish(stage);
    }

    final void setStageCount(int count, String stage) {
        mCurrStageCount = count;
        publish(stage);
    }

    @Override
    public String toString() {
        return "mAccumulatedCount: " + mAccumulatedCount + ", "
                + "mTotalCount:" + mTotalCount + ", "
                + "mCurrStageCount: " + mCurrStageCount;
    }

    private void publish(String stage) {
        reporter.progress.updateProgress(new Progress(mAccumulatedCount + mCurrStageCount, mTotalCount, stage));
    }
}
