/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

/**
 * Network.CookieParam: a cookie to set in the browser.
 */
public class CookieParam {
  private String name;
  private String value;
  private String url;
  private String domain;
  private String path;
  private Boolean secure;
  private Boolean httpOnly;
  private CookieSameSite sameSite;
  private TimeSinceEpoch expires;
  private String priority;
  private Boolean sameParty;
  private String sourceScheme;
  private Integer sourcePort;

  CookieParam() {
  }

  public CookieParam(String name, String value, String url, String domain, String path, Boolean secure,
      Boolean httpOnly, CookieSameSite sameSite, TimeSinceEpoch expires, String priority, Boolean sameParty,
      String sourceScheme, Integer sourcePort) {
    this.name = name;
    this.value = value;
    this.url = url;
    this.domain = domain;
    this.path = path;
    this.secure = secure;
    this.httpOnly = httpOnly;
    this.sameSite = sameSite;
    this.expires = expires;
    this.priority = priority;
    this.sameParty = sameParty;
    this.sourceScheme = sourceScheme;
    this.sourcePort = sourcePort;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public String getUrl() {
    return url;
  }

  public String getDomain() {
    return domain;
  }

  public String getPath() {
    return path;
  }

  public Boolean getSecure() {
    return secure;
  }

  public Boolean getHttpOnly() {
    return httpOnly;
  }

  public CookieSameSite getSameSite() {
    return sameSite;
  }

  public TimeSinceEpoch getExpires() {
    return expires;
  }

  public String getPriority() {
    return priority;
  }

  public String getSourceScheme() {
    return sourceScheme;
  }

  public Integer getSourcePort() {
    return sourcePort;
  }
}
