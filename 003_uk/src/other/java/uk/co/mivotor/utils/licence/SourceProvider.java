/*
 * Supplies a lease transport and a name. getSource prefers a static override and falls back to the
 * constructor's default.
 */
package uk.co.mivotor.utils.licence;

import uk.co.mivotor.seospider.licence.SeoSpiderRemoteApi;
import uk.co.mivotor.utils.lease.http.LeaseTransport;

public final class SourceProvider {

    private final LeaseTransport defaultSource;
    private final String name;

    public SourceProvider(SeoSpiderRemoteApi defaultSource, String name) {
        this.defaultSource = defaultSource;
        this.name = name;
    }

    /**
     * Static, so one value applies to every instance; null means each instance uses its own
     * default.
     */
    private static LeaseTransport overrideSource = null;

    public final LeaseTransport getSource() {
        return overrideSource == null ? defaultSource : overrideSource;
    }

    public final String getName() {
        return name;
    }
}
