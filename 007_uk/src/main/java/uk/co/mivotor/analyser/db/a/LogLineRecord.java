/*
 * Statistics keyed by referer. Accepting a row sets the key to that row's referer, and merging
 * adopts the other record's referer before the parent combines the statistics. Both merge
 * overloads cast, so merging any other type throws ClassCastException.
 */
package uk.co.mivotor.analyser.db.a;

public final class LogLineRecord extends LogLineStats {
    private String value = "";

    @Override
    public final String key() {
        return value;
    }

    private void copyFrom(final LogLineRecord ch) {
        this.value = ch.value;

        super.merge(ch);
    }

    @Override
    public final void accept(final LogLineRow set) {
        value = set.referer();

        super.accept(set);
    }

    @Override
    public final void merge(final LogLineStats other) {
        copyFrom((LogLineRecord) other);
    }

    @Override
    public final void merge(final Mergeable other) {
        copyFrom((LogLineRecord) other);
    }
}
