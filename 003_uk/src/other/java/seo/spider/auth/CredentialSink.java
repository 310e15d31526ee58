package seo.spider.auth;

/**
 * An object which can receive credentials
 *
 */
public interface CredentialSink {

  /**
   * Receives the user name entered by the user.
   */
  void setUserName(String userName);

  /**
   * Receives the password entered as plain text.
   */
  void setPassword(String password);

}
