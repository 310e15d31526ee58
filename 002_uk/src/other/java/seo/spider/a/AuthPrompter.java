package seo.spider.a;

import java.net.PasswordAuthentication;

/** An interface for prompting for credentials. */
public interface AuthPrompter {
  /**
   * Prompts a user for credentials for the given host or proxy, possibly taking into account the
   * associate URL and whether the request is from a proxy.
   *
   * @param history A history of previous prompt responses.
   * @param url The requested URL.
   * @param host The host that sent the authentication request.
   * @param isProxy Whether or not the request came from a proxy server and not a website.
   * @return A PasswordAuthentication object, which (hopefully) contains credentials.
   */
  PasswordAuthentication promptCredentials(
      AuthResponseHistory history,
      String url,
      String host,
      boolean isProxy);
}
