/*
 * Bundles one Drive client, one Sheets client and the scope set they were built with, plus one
 * test root URL held statically and so shared by every instance and caller.
 */
package uk.co.mivotor.utils.s.a;

import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

import java.util.Set;

public final class DriveConnection {
  private static String testRootUrl;
  private final Drive drive;
  private final Sheets sheets;
  private final Set<String> scopes;

  public DriveConnection(final Drive drive, final Sheets sheets, final Set<String> scopes) {
    this.drive = drive;
    this.sheets = sheets;
    this.scopes = scopes;
  }

  public final Drive getDrive() {
    return drive;
  }

  public final Sheets getSheets() {
    return sheets;
  }

  public final Set<String> getScopes() {
    return scopes;
  }

  /**
   * Fails with IllegalStateException until setTestRootUrl has given a non-null value; setting null
   * makes later reads fail again.
   */
  public static String getTestRootUrl() {
    if (testRootUrl == null) {
      throw new IllegalStateException("Test root URL must be set first");
    }
    return testRootUrl;
  }

  public static void setTestRootUrl(final String testRootUrl) {
    DriveConnection.testRootUrl = testRootUrl;
  }
}
