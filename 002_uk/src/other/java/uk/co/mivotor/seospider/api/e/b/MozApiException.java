/*
 * Message-only checked exception thrown when a Moz response fails, won't decode or lacks metrics.
 */
package uk.co.mivotor.seospider.api.e.b;

public final class MozApiException extends Exception {

  public MozApiException(String s) {
    super(s);
  }
}
