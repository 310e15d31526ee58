package uk.co.mivotor.utils.bootstrap;

/**
 * Reports whether the running Java runtime matches the supported version
 * from the application configuration and the supported vendor.
 *
 * <p>Stateless — the public entry points ({@link #isUnsupported} and
 * {@link #message}) read from the {@code java.*} system properties.
 */
public final class JavaEnvironment {

    /**
     * These values are read once when the class loads, so later changes to system properties are
     * not seen.
     */
    private static final String EXPECTED_VERSION =
            uk.co.mivotor.utils.T.ProjectProperties.getInstance().getJavaVersion();
    private static final String JAVA_VERSION = System.getProperty("java.version");
    private static final String JAVA_VENDOR = System.getProperty("java.vendor");
    private static final String JAVA_VENDOR_URL = System.getProperty("java.vendor.url");

    /**
     * Returns a human-readable description of the unsupported Java
     * environment, suitable for inclusion in user-facing error messages.
     */
    public static String message() {
        // The expected vendor and URL come first, then the actual values, so the message shows
        // supported and running side by side.
        return uk.co.mivotor.utils.x.Messages.getString(
                "alert.java_environment.version.message",
                "Eclipse Adoptium",
                "https://adoptium.net/",
                EXPECTED_VERSION,
                JAVA_VENDOR,
                JAVA_VENDOR_URL,
                JAVA_VERSION);
    }

    /**
     * Returns {@code true} if the running Java environment does not match
     * the supported version, vendor name, or vendor URL.
     */
    public static boolean isUnsupported() {
        // Any one mismatch is enough; all three must match exactly for a supported runtime.
        return hasVersionMismatch() || hasVendorMismatch() || hasVendorUrlMismatch();
    }

    private static boolean hasVersionMismatch() {
        // Exact string comparison, so a newer patch release than the expected version also counts
        // as unsupported.
        return !JAVA_VERSION.equals(EXPECTED_VERSION);
    }

    private static boolean hasVendorMismatch() {
        return !JAVA_VENDOR.equals("Eclipse Adoptium");
    }

    private static boolean hasVendorUrlMismatch() {
        return !JAVA_VENDOR_URL.equals("https://adoptium.net/");
    }
}
