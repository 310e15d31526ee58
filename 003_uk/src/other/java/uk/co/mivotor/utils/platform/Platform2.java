/*
 * Installer targets, split by operating system, CPU architecture and Linux package type.
 */
package uk.co.mivotor.utils.platform;

public enum Platform2 {
    WINDOWS,
    MAC_X86_64,
    MAC_AARCH64,
    LINUX_DEB_INTEL,
    LINUX_DEB_ARM,
    LINUX_RPM
}
