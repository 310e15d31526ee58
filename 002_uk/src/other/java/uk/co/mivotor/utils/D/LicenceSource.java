/*
 * Holds a default source and a key; getSource returns the static override when it is set,
 * otherwise this instance's source.
 */
package uk.co.mivotor.utils.D;

public final class LicenceSource {

    /**
     * Static, so one value applies to every instance; while it is null, each instance uses its own
     * source.
     */
    private static uk.co.mivotor.utils.D.a.id406866189 override = null;
    private final uk.co.mivotor.utils.D.a.id406866189 source;
    private final String key;

    public LicenceSource(final uk.co.mivotor.seospider.x.id1986286646 defaultSource, final String key) {
        this.source = defaultSource;
        this.key = key;
    }

    public final uk.co.mivotor.utils.D.a.id406866189 getSource() {
        return override == null ? source : override;
    }

    public final String getKey() {
        return key;
    }
}
