package uk.co.mivotor.utils.utils;

/**
 * Provides access to if a particular feature is enabled or not.
 */
public final class FeatureFlags {
    /**
     * Never assigned here, so it stays false unless set elsewhere.
     */
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
