package uk.co.mivotor.seospider.summary;

/**
 * Running totals of four counters, combined with plus.
 */
record CountTotals(int error, int ok, int warn, int nonPosCount) {

    /**
     * Each field of other is passed through OverviewHtml.toFlag before it is added, so totals grow
     * by the flag value rather than by other's raw count.
     */
    final CountTotals plus(CountTotals other) {
        return new CountTotals(
                this.error + OverviewHtml.toFlag(other.error),
                ok + OverviewHtml.toFlag(other.ok),
                warn + OverviewHtml.toFlag(other.warn),
                nonPosCount + OverviewHtml.toFlag(other.nonPosCount)
        );
    }
}
