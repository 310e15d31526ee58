package seo.spider.spider;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Used to update the user on the status of the spider tasks
 */
public final class SpiderTaskUpdate {

    /**
     * The name of this task
     */
    private String mName;

    /**
     * The number the task has done so far
     */
    private int mCompleted;
    /**
     * The total number the task has to do
     */
    private int mTotal;

    public SpiderTaskUpdate(String name) {
        mName = name;
        mCompleted = 0;
        mTotal = 0;
    }

    public SpiderTaskUpdate(String name, int completed, int total) {
        mName = name;
        mCompleted = completed;
        mTotal = total;
    }

    public final String getName() {
        return mName;
    }

    public final double getFraction() {
        // A task with no total reports zero progress instead of dividing by zero.
        if (mTotal == 0) {
            return 0;
        }

        // Casting both sides avoids integer division, e.g. 3 of 4 gives 0.75 rather than 0.
        return (double) mCompleted / (double) mTotal;
    }

    @Override
    public final String toString() {
        return "SpiderTaskUpdate [mCompleted=" +
                NumberFormat.USER.format(mCompleted) +
                ", mTotal=" +
                NumberFormat.USER.format(mTotal) +
                "]";
    }
}
