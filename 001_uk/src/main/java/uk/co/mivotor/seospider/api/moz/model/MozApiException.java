/*
 * Checked, message-only exception that the parsers throw when a reply has no usable metrics.
 */
package uk.co.mivotor.seospider.api.moz.model;

@SuppressWarnings("serial")
public final class MozApiException extends Exception {

  public MozApiException(String message) {
    super(message);
  }
}
