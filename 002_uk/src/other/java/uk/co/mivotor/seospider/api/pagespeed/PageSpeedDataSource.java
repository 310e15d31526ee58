/*
 * Names the two places PageSpeed data can come from. Each constant carries a display label
 * resolved once from a resource key when the enum loads, and reports its constant name as its
 * second identifier.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import uk.co.mivotor.utils.utils.id558649308;

public enum PageSpeedDataSource implements id558649308 {
    LOCAL("configuration.psi.lighthouse.source.local"),
    REMOTE("configuration.psi.lighthouse.source.remote");

    private final String label;

    PageSpeedDataSource(final String s) {
        label = uk.co.mivotor.seospider.w.id1986286646.id1986286646(s);
    }

    @Override
    public final String id1986286646() {
        return label;
    }

    @Override
    public final String id142006137() {
        return name();
    }
}
