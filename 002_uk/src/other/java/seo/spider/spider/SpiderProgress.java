package seo.spider.spider;

/**
 * Holder for progress information about the spider.
 *
 */
public final class SpiderProgress {

    private final int completed;
    private final int active;
    private final int waiting;

    /**
     * Constructs an instance of spider progress.
     *
     * @param completed The number of URLs that have been completed.
     * @param active The number of URLs that are being worked on.
     * @param waiting The number of URLs that are waiting to be worked on
     */
    public SpiderProgress(final int completed, final int active, final int waiting) {
        this.completed = completed;
        this.active = active;
        this.waiting = waiting;
    }

    public final int completed() {
        return completed;
    }

    /**
     * Counts URLs not yet completed, for example 5 active and 20 waiting gives 25.
     */
    public final int activeAndWaiting() {
        return active + waiting;
    }

    public final int total() {
        return completed + active + waiting;
    }

    public final double percentComplete() {
        final int total = total();
        // When nothing is active or waiting, including an empty crawl with total 0, this returns
        // 100 and avoids dividing by zero. For example 30 completed of 120 gives 25.0.
        return (total > completed) ? (((double) completed) / total) * 100 : 100;
    }

    public final String percentCompleteText() {
        final double complete = percentComplete();
        return uk.co.mivotor.utils.utils.id1822181302.id234677204.format(complete);
    }

    @Override
    public final String toString() {
        // The label "mCompleted" appears twice, the second holding the percentage text.
        return "SpiderProgress ["
                + "mActive=" + uk.co.mivotor.utils.utils.id1822181302.id1986286646.format(active)
                + ", mCompleted=" + uk.co.mivotor.utils.utils.id1822181302.id1986286646.format(completed)
                + ", mWaiting=" + uk.co.mivotor.utils.utils.id1822181302.id1986286646.format(waiting)
                + ", mCompleted=" + percentCompleteText() + "%"
                + "]";
    }
}
