package uk.co.mivotor.analyser.db.a;

/**
 * Adds a string value to the inherited record. The copy methods cast to LogLineRecord, so merging
 * any other record type throws ClassCastException.
 */
public final class LogLineRecord extends LogLineStats {
    private String value = "";

    @Override
    public final String key() {
        return value;
    }

    /**
     * Copies the string field before delegating the remaining fields to the superclass.
     */
    private void copyFrom(final LogLineRecord ch) {
        this.value = ch.value;

        super.id1162298492(ch);
    }

    @Override
    public final void id1162298492(final LogLineRow set) {
        value = set.referer();

        super.id1162298492(set);
    }

    @Override
    public final void id1162298492(final LogLineStats other) {
        copyFrom((LogLineRecord) other);
    }

    @Override
    public final void id1162298492(final Mergeable other) {
        copyFrom((LogLineRecord) other);
    }
}
