/*
 * Replaces any message containing "permission denied", in any letter case, with a fixed hint;
 * other messages, including null, pass through unchanged.
 */
package seo.spider.util;

public final class PermissionMessages {

  public static String forDisplay(String message) {
    if (message != null && message.toLowerCase().contains("permission denied")) {
      return "Permission denied - please choose another location.";
    }
    return message;
  }
}
