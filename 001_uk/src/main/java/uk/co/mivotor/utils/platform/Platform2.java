/*
 * Each constant pairs an operating system or Linux package format with a CPU family and a short
 * lowercase label, which getLabel returns.
 */
package uk.co.mivotor.utils.platform;

/**
 * Type-safe way to present metadata about supported platforms
 */
public enum Platform2 {
    WINDOWS_INTEL("win-intel"),
    MAC_INTEL("mac-intel"),
    MAC_ARM("mac-arm"),
    LINUX_DEB_INTEL("deb-intel"),
    LINUX_DEB_ARM("deb-arm"),
    LINUX_RPM_INTEL("rpm-intel"),
    LINUX_RPM_ARM("rpm-arm");

    /**
     * Set once by the constructor; no two constants share a label.
     */
    private final String label;

    Platform2( String label ) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
