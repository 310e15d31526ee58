/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

/**
 * Network.Cookie: a cookie as the browser holds it.
 */
public class Cookie {
  private String name;
  private String value;
  private String domain;
  private String path;
  private Double expires;
  private Integer size;
  private Boolean httpOnly;
  private Boolean secure;
  private Boolean session;
  private CookieSameSite sameSite;

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public String getDomain() {
    return domain;
  }

  public String getPath() {
    return path;
  }

  public Double getExpires() {
    return expires;
  }

  public Integer getSize() {
    return size;
  }

  public Boolean getHttpOnly() {
    return httpOnly;
  }

  public Boolean getSecure() {
    return secure;
  }

  public Boolean getSession() {
    return session;
  }

  public CookieSameSite getSameSite() {
    return sameSite;
  }
}
