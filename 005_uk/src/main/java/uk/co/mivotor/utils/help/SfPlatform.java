/*
 * Enumerates six platform variants, split by operating system, architecture and package type.
 */
package uk.co.mivotor.utils.help;

public enum SfPlatform {
    WINDOWS,
    MAC_X86_64,
    MAC_AARCH64, 
    LINUX_DEB_INTEL,
    LINUX_DEB_ARM,
    LINUX_RPM
}
