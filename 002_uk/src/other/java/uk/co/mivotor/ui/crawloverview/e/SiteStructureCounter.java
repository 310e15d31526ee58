/*
 * Counts every unit passed to id1986286646, ignores those passed to id142006137, and compares the
 * count against a baseline set by the caller. That gives a delta and a percentage change, and id
 * and id234677204 report whether the baseline and the count are non-zero.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.function.Supplier;

final class SiteStructureCounter implements id346525037 {
    /**
     * Each call to the supplier yields a fresh counter starting at zero.
     */
    public static final Supplier<uk.co.mivotor.seospider.ui.p.c.id896187477> FACTORY = SiteStructureCounter::new;
    private int count;
    private int baseline;

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.data.id995128248 unit) {
        count++;
    }

    @Override
    public final void id142006137(uk.co.mivotor.seospider.data.id995128248 unit) {
        // No implementation
    }

    public final int getCount() {
        return count;
    }

    public final int getBaseline() {
        return baseline;
    }

    public final void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public final int getDelta() {
        return count - baseline;
    }

    /**
     * For example, a baseline of 40 and a count of 50 give a delta of 10, so the result is 25.0; a
     * zero baseline with a non-zero delta reports 100, and with no change it reports 0.
     */
    public final double getPercent() {
        double value = 0;
        int delta = getDelta();
        if (baseline != 0) {
            value = (double) (delta * 100) / baseline;
        } else if (delta != 0) {
            value = 100;
        }
        return value;
    }

    @Override
    public final boolean id() {
        return baseline != 0;
    }

    @Override
    public final boolean id234677204() {
        return count != 0;
    }
}
