/*
 * Checked exception for token-exchange failures; OAuthClient wraps it in a CompletionException
 * inside its asynchronous stages.
 */
package uk.co.mivotor.utils.oauth;

public class OAuthException extends Exception {

  private static final long serialVersionUID = 1L;

  public OAuthException() {
  }

  public OAuthException(String message) {
    super(message);
  }

  public OAuthException(Throwable cause) {
    super(cause);
  }

}
