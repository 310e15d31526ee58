/*
 * Callbacks for token, HTTP status, SSL and other connection failures.
 */
package uk.co.mivotor.utils.s.a;

public interface ConnectionErrorHandler {
  public void handleTokenError();

  public void handleHttpError(int statusCode);

  public void handleSslError();

  public void handleGenericError();
}
