/*
 * Tracks progress over several stages and reports it to the parent view's progress dialog. The
 * reported value is the total of finished stages plus the current stage's count, out of a fixed
 * overall total.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import uk.co.mivotor.utils.utils.Progress;

final class ProgressCounter {
    private SiteStructureDiffView mParent;

    private final int mTotalCount;

    private int mCurrStageCount;
    private int mAccumulatedCount;

    ProgressCounter(final SiteStructureDiffView parent, final int totalCount) {
        mParent = parent;
        mTotalCount = totalCount;
    }

    /**
     * Must be called at the end of each stage, or the next setStageCount overwrites the count
     * instead of adding to it; e.g. after completing a stage of 40, one increment reports 41.
     */
    final void completeStage() {
        mAccumulatedCount += mCurrStageCount;
        mCurrStageCount = 0;
    }

    final void increment(final String info) {
        mCurrStageCount++;
        publish(info);
    }

    final void setStageCount(final int stageCount, final String info) {
        mCurrStageCount = stageCount;
        publish(info);
    }

    @Override
    public final String toString() {
        return "mAccumulatedCount: " + mAccumulatedCount + ", mTotalCount:" + mTotalCount + ", mCurrStageCount: " +
                mCurrStageCount;
    }

    private void publish(final String info) {
        mParent.progressDialog.updateProgress2(new Progress(mAccumulatedCount + mCurrStageCount, mTotalCount, info));
    }
}
