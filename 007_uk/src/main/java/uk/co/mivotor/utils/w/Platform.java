/*
 * Target platforms: operating system, Linux package format and processor architecture.
 */
package uk.co.mivotor.utils.w;

public enum Platform {
  WINDOWS_INTEL,
  MAC_INTEL,
  MAC_ARM,
  LINUX_DEB_INTEL,
  LINUX_DEB_ARM,
  LINUX_RPM_INTEL,
  LINUX_RPM_ARM,
}
