package seo.spider.a;

/**
 * Interface for storing credentials and allowing some other thread to read them.
 *
 */
public interface CredentialSink {
  /**
   * Set the username.
   *
   * @param userName The user name.
   */
  void setUserName(String userName);

  /**
   * Set the password.
   *
   * @param password The password in plain text.
   */
  void setPassword(String password);
}
