package uk.co.mivotor.seospider.summary;

/**
 * Running totals of four counters, combined with plus.
 */
record CountTotals(int error, int ok, int warn, int nonPosCount) {

    /**
     * Each field of other is passed through CountFlags.toFlag before it is added, so totals grow
     * by the flag value rather than by other's raw count.
     */
    final CountTotals plus(CountTotals other) {
        return new CountTotals(
                this.error + CountFlags.toFlag(other.error),
                ok + CountFlags.toFlag(other.ok),
                warn + CountFlags.toFlag(other.warn),
                nonPosCount + CountFlags.toFlag(other.nonPosCount)
        );
    }
}
