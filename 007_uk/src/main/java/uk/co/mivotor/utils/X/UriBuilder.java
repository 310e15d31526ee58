/*
 * Mutable builder that assembles a URI string from scheme, authority or host, port and user info,
 * path, query and fragment, then parses it back through SfUri. A stored scheme-specific part, when
 * present, replaces authority, path and query wholesale, and a stored authority likewise overrides
 * host, port and user info. setHost and setPort clear both stored pieces, and setPath and setQuery
 * clear the scheme-specific part, so later edits reach the output.
 */
package uk.co.mivotor.utils.X;

import org.apache.commons.lang3.Strings;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.util.TextUtils;

public final class UriBuilder {

  private String scheme;
  /**
   * When non-null, appended verbatim after the scheme instead of authority, path and query.
   */
  private String schemeSpecificPart;
  /**
   * When non-null, appended after "//" in place of user info, host and port.
   */
  private String authority;
  private String host;
  /**
   * -1 means no port; setPort maps any negative value to -1.
   */
  private int port;
  private String userInfo;
  private String path;
  private String query;
  private String fragment;

  public UriBuilder() {
    port = -1;
  }

  public UriBuilder(String str) {
    this(new SfUri(str));
  }

  public UriBuilder(SfUri uri) {
    // Copies the raw pieces, so until a setter clears them, the output reproduces the source's
    // scheme-specific part and authority.
    copyFrom(uri);
  }

  /**
   * Builds an SfUri from the currently set properties of this builder.
   *
   * @return An URI built from this builder's current state
   */
  public SfUri toUri() {
    // Throws the URISyntaxException raised by SfUri, undeclared, if the assembled string does not
    // parse.
    return new SfUri(buildString());
  }

  // ======

  public UriBuilder setScheme(String scheme) {
    this.scheme = scheme;
    return this;
  }

  public UriBuilder setHost(String host) {
    this.host = host;
    // clear authority
    schemeSpecificPart = null;
    authority = null;
    return this;
  }

  public UriBuilder setPort(int port) {
    this.port = port < 0 ? -1 : port;
    // clear authority
    schemeSpecificPart = null;
    authority = null;
    return this;
  }

  public UriBuilder setPath(String path) {
    // Authority is kept because it never holds the path; only the scheme-specific part, which
    // does, is cleared.
    this.path = path;
    // clear spart
    schemeSpecificPart = null;
    return this;
  }

  public UriBuilder setQuery(String query) {
    this.query = query;
    // clear spart
    schemeSpecificPart = null;
    return this;
  }

  // ======

  @Override
  public String toString() {
    return buildString();
  }

  private String buildString() {
    final StringBuilder sb = new StringBuilder();
    if (scheme != null) {
      sb.append(Strings.CS.appendIfMissing(Strings.CS.removeEnd(scheme, "//"), ":"));
    }
    if (schemeSpecificPart != null) {
      sb.append(schemeSpecificPart);
    } else {
      appendAuthorityAndPath(sb);
    }
    if (fragment != null) {
      sb.append('#').append(fragment);
    }
    return sb.toString();
  }

  private void appendAuthorityAndPath(final StringBuilder sb) {
    if (authority != null) {
      sb.append("//").append(authority);
    } else {
      // check host instead
      if (host != null) {
        sb.append("//");
        if (userInfo != null) {
          sb.append(userInfo).append("@");
        }
        // wrap ipv6 hosts
        if (!InetAddressUtils.isIPv6Address(host)) {
          sb.append(host);
        } else {
          sb.append("[").append(host).append("]");
        }
        if (port >= 0) {
          sb.append(":").append(port);
        }
      }
    }
    if (path != null) {
      // don't add the leading slash for scheme-less uris
      // unless an authority component exists
      final boolean relative = authority == null && host == null;
      sb.append(normalizePath(path, relative));
    }
    if (query != null) {
      sb.append("?").append(query);
    }
  }

  private static String normalizePath(final String p, final boolean relative) {
    String result = "";
    // A null, empty or whitespace-only path yields an empty string.
    if (!TextUtils.isBlank(p)) {
      result = p;
      if (!relative && !result.startsWith("/")) {
        result = "/" + p;
      }
    }
    return result;
  }

  private void copyFrom(SfUri uri) {
    scheme = uri.getScheme();
    schemeSpecificPart = uri.getRawSchemeSpecificPart();
    authority = uri.getRawAuthority();
    host = uri.getHost();
    port = uri.getPort();
    userInfo = uri.getRawUserInfo();
    path = uri.getRawPath();
    query = uri.getRawQuery();
    fragment = uri.getRawFragment();
  }
}
