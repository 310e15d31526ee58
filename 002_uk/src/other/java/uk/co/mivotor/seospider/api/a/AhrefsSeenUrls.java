package uk.co.mivotor.seospider.api.a;

import java.util.HashSet;
import java.util.Set;

/**
 * Keys of urls already requested per mode, so the same request is not queued twice.
 */
public final class AhrefsSeenUrls {
    /**
     * Stores mode-specific keys, not raw URLs. Two URLs that map to the same key count as one.
     */
    private final Set<String> mUrls = new HashSet<>();

    public final boolean contains(String url, AhrefsMode mode) {
        return mUrls.contains(mode.keyFor(url));
    }

    public final void add(String url, AhrefsMode mode) {
        mUrls.add(mode.keyFor(url));
    }

    /**
     * Removes only the key for this mode. Keys for other modes stay.
     */
    public final void remove(String url, AhrefsMode mode) {
        mUrls.remove(mode.keyFor(url));
    }

    public final void clear() {
        mUrls.clear();
    }

    @Override
    public final String toString() {
        return "AhrefsSeenUrls [mUrls=" + mUrls + "]";
    }
}
