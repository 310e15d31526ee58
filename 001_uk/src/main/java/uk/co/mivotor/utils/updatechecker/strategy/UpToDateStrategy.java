/*
 * Ends a check by logging and calling the listener's onNoUpdate once, and holds no state.
 */
package uk.co.mivotor.utils.updatechecker.strategy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.updatechecker.UpdateListener;

final class UpToDateStrategy implements UpdateStrategy {

    private static final Logger log = LogManager.getLogger(UpToDateStrategy.class);

    @Override
    public final void check(final UpdateListener listener) {
        log.info("UpdateChecker no new version available");
        listener.onNoUpdate();
    }

    /**
     * With no fields, every instance equals every other, and hashCode uses the class object's hash
     * so all instances hash alike.
     */
    @Override
    public final boolean equals(final Object obj) {
        return obj instanceof UpToDateStrategy;
    }

    @Override
    public final int hashCode() {
        return UpToDateStrategy.class.hashCode();
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("UpToDate", this)
                .toString();
    }
}
