package uk.co.mivotor.utils.h;

/**
 * Represents a known crash type.
 */
public final class CrashReport {

    private final String signature;
    private final String label;
    private final String version;
    private final String details;
    private final CrashSource source;

    /**
     * @param signature found in crash file used to identify crash type
     * @param label     human readable error message
     * @param version   version affected
     * @param details   additional information, such as relevant support article
     */
    private CrashReport(String signature, String label, String version, String details, CrashSource source) {
        this.signature = signature;
        this.label = label;
        this.version = version;
        this.details = details;
        this.source = source;
    }

    /**
     * Factory for crashes identified from hs_err_pid files; isJvm() returns true for these.
     */
    public static CrashReport jvm(String signature, String label, String version, String details) {
        return new CrashReport(signature, label, version, details, CrashSource.JVM);
    }

    /**
     * Factory for crashes identified from this application's own crash files; isApplication()
     * returns true for these.
     */
    public static CrashReport application(String signature, String label, String version, String details) {
        return new CrashReport(signature, label, version, details, CrashSource.APPLICATION);
    }

    public final String signature() {
        return signature;
    }

    public final String version() {
        return version;
    }

    public final String details() {
        return details;
    }

    public final String label() {
        return label;
    }

    /**
     * Source is set only by the two factories, so exactly one of isJvm() and isApplication()
     * holds.
     */
    public final boolean isJvm() {
        return source.equals(CrashSource.JVM);
    }

    public final boolean isApplication() {
        return source.equals(CrashSource.APPLICATION);
    }
}
