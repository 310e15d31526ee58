package uk.co.mivotor.utils.X;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/** An object representation of a parsed URI.
 *
 * <p>The input is split into its parts and unsafe characters are percent-encoded
 * before it is handed to java.net.URI.</p>
 */
public final class SfUri {

  /** Match any % characters not followed by 2 hex digits */
  private static final Pattern PERCENT_PATTERN =
      Pattern.compile("%(?![0-9a-fA-F]{2})");

  /** The original input string */
  private final String inputString;
  /** The parsed parts */
  private final uk.co.mivotor.utils.url.UriParts parts;
  /** The internal URI instance */
  private final URI uri;

  /**
   * Parses and escapes the string and builds an SfUri.
   *
   * @param str The location to parse
   * @throws SfUriException in case of invalid input
   */
  @SneakyThrows
  public SfUri(String str) {
    // The raw input is kept as given, untrimmed, and takes part in equals and hashCode, so " a"
    // and "a" give unequal SfUri objects.
    inputString = str;
    // Normalisation runs before parsing so blank and scheme-only input is rejected with a
    // URISyntaxException before any splitting happens.
    parts = UriParser.parse(normalize(str));
    final String escaped = UriEscaper.toEscapedString(parts);
    try {
      uri = new URI(escaped);
    } catch (URISyntaxException ex) {
      // The exception carries both the raw and the escaped string, because the reported index
      // refers to the escaped form.
      throw new SfUriException(inputString, escaped, ex.getReason());
    }
  }

  // ======

  /** Returns the internal instance of URI */
  public URI getUri() {
    return uri;
  }

  /**
   * Returns the URL form of the URI.
   *
   * @return A URL representation of the URI
   * @throws MalformedURLException If the location is not derefencable.
   */
  public URL toUrl() throws MalformedURLException {
    return uri.toURL();
  }

  /** Returns the URI formatted as a string. */
  public String asString() {
    return uri.toString();
  }

  /** Tells whether or not this URI is absolute. */
  public boolean isAbsolute() {
    return uri.isAbsolute();
  }

  // Component accessors

  /** Returns the scheme component of this URI, or null if it has no scheme. */
  public String getScheme() {
    // Component getters read the parsed parts, which are unescaped, while the host, port, user
    // info and scheme-specific part below come from java.net.URI and are in escaped form.
    return parts.scheme();
  }

  /** Returns the authority component of this URI, or null if it has no authority. */
  public String getRawAuthority() {
    return parts.authority();
  }

  /** Returns the path component of this URI. */
  public String getRawPath() {
    return parts.path();
  }

  /** Returns the query component of this URI, or null if it has no query. */
  public String getRawQuery() {
    return parts.query();
  }

  /** Returns the fragment component of this URI, or null if it has no fragment. */
  public String getRawFragment() {
    return parts.fragment();
  }

  /**
   * This returns the escaped scheme-specific part; UriBuilder copies it and reuses it verbatim
   * unless a setter clears it.
   */
  public String getRawSchemeSpecificPart() {
    return uri.getRawSchemeSpecificPart();
  }

  public String getRawUserInfo() {
    return uri.getRawUserInfo();
  }

  public String getHost() {
    return uri.getHost();
  }

  public int getPort() {
    return uri.getPort();
  }

  // ======

  @Override
  public String toString() {
    return new uk.co.mivotor.utils.S.ToStringHelper("SfUri", this)
        .append("mInputString", inputString)
        .append("mURI", uri)
        .toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // getClass is used rather than instanceof; the class is final, so the two give the same
    // result.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    final SfUri sfUri = (SfUri) obj;

    return new EqualsBuilder()
        .append(inputString, sfUri.inputString)
        .append(uri, sfUri.uri)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(inputString)
        .append(uri)
        .toHashCode();
  }

  // ======

  /**
   * Trims and cleans invalid sequences from the URL.
   *
   * @param str URL to cleanup
   * @throws URISyntaxException if the whole URL is invalid.
   * @return The normalised URL.
  */
  @SneakyThrows
  private static String normalize(String str)  {
    str = str.trim();

    if (str.isEmpty()) {
      // SneakyThrows lets this checked exception escape the constructor undeclared, so callers
      // must catch Exception to see it.
      throw new URISyntaxException(str, "Blank URI");
    }
    // Only input with no '/' is treated as scheme-only: "file:" is rejected while "file:/" is
    // accepted.
    if (isSchemeOnly(str)) {
      throw new URISyntaxException(str, "URI has no scheme-specific part");
    }

    // "http:\\" and "https:\\" become a lone backslash, so the scheme is dropped; escapePath later
    // encodes the backslash as %5C.
    str = StringUtils
        .replaceEach(str, new String[] {"http:\\", "https:\\"}, new String[] {"\\", "\\"});
    // escape non-escaped % characters internally
    str = escapePercents(str);

    return str;
  }

  /**
   * Tests if the location is only a scheme (ie file:) or not.
   * @param str The location to test.
   * @return true for file: etc
   */
  private static boolean isSchemeOnly(final String str) {
    // Something like "foo:" is rejected too; any colon-terminated string without '/' counts as
    // scheme-only.
    return StringUtils.containsNone(str, '/') && Strings.CS.endsWith(str, ":");
  }

  /**
   * Escapes % characters that don't start a valid percent-escape.
   *
   * @param str The location to escape
   * @return The location with stray % characters replaced by %25
   */
  private static String escapePercents(String str) {
    // Example: "100%" becomes "100%25", while "%41" is left as is because it is followed by two
    // hex digits.
    return RegExUtils.replaceAll(str, PERCENT_PATTERN, "%25");
  }

}
