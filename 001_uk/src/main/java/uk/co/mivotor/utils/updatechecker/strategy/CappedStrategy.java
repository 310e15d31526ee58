/*
 * Hands the fetched AvailableVersions straight to the listener's onVersionsFetched, with no fetch
 * and no notification of its own. UpdateStrategy.select uses it when the running version is not
 * older than the latest platform version but the data has a distinct product version.
 */
package uk.co.mivotor.utils.updatechecker.strategy;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.UpdateListener;

final class CappedStrategy implements UpdateStrategy {

    private static final Logger log = LogManager.getLogger(CappedStrategy.class);
    private final AvailableVersions checker;

    CappedStrategy(final AvailableVersions checker) {
        this.checker = checker;
    }

    @Override
    public final void check(final UpdateListener listener) {
        log.info("UpdateChecker capped at current version for this platform: {}", checker);
        listener.onVersionsFetched(checker);
    }

    /**
     * The class is final, so the getClass check matches instanceof. Equality and hash depend only
     * on the wrapped versions.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final CappedStrategy that = (CappedStrategy) obj;
        return new EqualsBuilder()
                .append(checker, that.checker)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(checker)
                .toHashCode();
    }
}
