/*
 * Immutable holder for a Drive client, a Sheets client and their scope set, plus a static root URL
 * that must be set before it is read.
 */
package uk.co.mivotor.utils.r.a;

import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

import java.util.Set;

public final class GoogleServices {

  /**
   * Shared by all instances and null until setRootUrl runs. rootUrl() throws IllegalStateException
   * until then, so setRootUrl must be called first.
   */
  private static String rootUrl;

  private final Drive drive;

  private final Sheets sheets;

  private final Set<String> scopes;

  public GoogleServices(
      final Drive drive,
      final Sheets sheets,
      final Set<String> scopes) {
    this.drive = drive;
    this.sheets = sheets;
    this.scopes = scopes;
  }

  public final Drive drive() {
    return drive;
  }

  public final Sheets sheets() {
    return sheets;
  }

  public final Set<String> scopes() {
    return scopes;
  }

  public static String rootUrl() {
    if (rootUrl == null) {
      throw new IllegalStateException("Test root URL must be set first");
    }

    return rootUrl;
  }

  public static void setRootUrl(final String rootUrl) {
    GoogleServices.rootUrl = rootUrl;
  }

}
