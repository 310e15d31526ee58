/*
 * Builds a SoftwareVersion from the project's formatted version string; unparseable strings throw
 * IllegalArgumentException.
 */
package uk.co.mivotor.utils.updatechecker;

import uk.co.mivotor.utils.systeminfo.ProjectPropertiesUtils;

public final class SoftwareVersionUtils
{
  private SoftwareVersionUtils()
  {
  }

  public static SoftwareVersion currentVersion()
  {
    return new SoftwareVersion(ProjectPropertiesUtils.getFormattedVersion());
  }
}
