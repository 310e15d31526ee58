package uk.co.mivotor.utils.urlutil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static utility methods for encoding and decoding URLs.
 * 
 */
public class URLCodec {
  private static final Logger logger = LogManager.getLogger(URLCodec.class.getName());

  private URLCodec() {
  }

  /**
   * Encodes a URL, percent-encoding unsafe and non-ASCII characters with uppercase hex digits.
   * 
   * @param url true URL to encode
   * @return The encoded URL.
   * @throws MalformedURLException Propagated from {@link URLFactory#createURL(String)}.
   * @throws UnsupportedEncodingException
   *           Propagated from {@link #urlToUri(URL)}.
   * @throws URISyntaxException Propagated from {@link #urlToUri(URL)}.
   * @throws CharacterCodingException Propagated from {@link URIEncoder#encode(URI)}.
   */
  public static URL encodeUrl(URL url) throws MalformedURLException, UnsupportedEncodingException, URISyntaxException, 
    CharacterCodingException {
    URI uri = urlToUri(url);
    String escapedURIString = URIEncoder.encode(uri);
    // URIEncoder already writes uppercase hex, but escapes already present in the input may be
    // lowercase and are normalised here.
    escapedURIString = uppercasePercentEncoding(escapedURIString);
    URL encodedURL = URLFactory.createURL(escapedURIString);
    return encodedURL;
  }

  /**
   * Turns an encoded url into a url with decoded path, query and fragment that is suitable for
   * display. If the url cannot be converted to a URI it is returned unchanged.
   * 
   * @param encodedURL the url to normalize, it should be {@link #encodeUrl(URL) encoded}
   * @return the decoded url.
   * @throws MalformedURLException If {@link uk.co.mivotor.utils.urlutil.URLFactory
   *    #createURL(String, String, int, String)} is called with a broken url.
   */
  private static URL normalizeUrl(URL encodedURL) throws MalformedURLException {
    // If URI conversion fails, the URL is returned still encoded.
    URL decodedURL = encodedURL;
    try {
      URI uri = urlToUri(encodedURL);
      String host = encodedURL.getHost();
      String proto = uri.getScheme();
      int port = uri.getPort();
      StringBuilder urlBuilder = new StringBuilder();

      // getPath, getQuery and getFragment return decoded forms, so this rebuilds the URL with
      // human-readable parts.
      String path = uri.getPath();
      urlBuilder.append(path);

      if (null != uri.getQuery()) {
        urlBuilder.append("?");
        urlBuilder.append(uri.getQuery());
      }

      if (null != uri.getFragment()) {
        urlBuilder.append("#");
        urlBuilder.append(uri.getFragment());
      }

      decodedURL = URLFactory.createURL(proto, host, port, urlBuilder.toString());

    } catch (UnsupportedEncodingException | URISyntaxException e) {
      logger.trace("Exception when creating URI from URL " + encodedURL, e);
    }
    return decodedURL;
  }

  static String encodeUrlString(String url) throws MalformedURLException, UnsupportedEncodingException,
      URISyntaxException, CharacterCodingException {
    URL encodedURL = encodeUrl(URLFactory.createURL(url));
    return encodedURL.toString();
  }

  public static String decodeUrlString(String encodedUrlString) {
    // Empty input, or input that is not a parseable URL, yields an empty string.
    String decodedUrlString = "";
    if (!encodedUrlString.isEmpty()) {
      try {
        URL uri = new URL(encodedUrlString);
        URL resultURL = normalizeUrl(uri);
        decodedUrlString = resultURL.toString();
      } catch (MalformedURLException ex) {
        logger.warn("Failed to decode url " + encodedUrlString + ", " + ex, ex);
      }
    }
    return decodedUrlString;
  }

  /**
   * Decodes every percent-encoded value in the string once.
   * 
   * @return the string with its percent-encoded values decoded.
   */
  private static String decodeOnce(String str) {
    StringBuilder builder = new StringBuilder(str.length());
    boolean encodedValueStarted = false;
    StringBuilder possibleEncodedString = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      char current = str.charAt(i);
      if (current == '%') {
        possibleEncodedString.append(current);
        encodedValueStarted = true;
      } else if (encodedValueStarted) {
        possibleEncodedString.append(current);
        // Consecutive "%XY" groups are decoded together, so a multi-byte character such as
        // "%C3%A9" decodes to one character.
        if (possibleEncodedString.length() % 3 == 0
            && !(i + 3 < str.length() && str.charAt(i + 1) == '%')) {
          String decoded = decodePercentSafe(possibleEncodedString.toString());
          builder.append(decoded);
          possibleEncodedString = new StringBuilder();
          encodedValueStarted = false;
        }
      } else {
        builder.append(current);
      }
    }
    return builder.toString();
  }

  public static String decodeStringThoroughly(String str) {
    String last = str;
    String next = decodeOnce(str);
    // Repeats until the string stops changing, e.g. "%2541" becomes "%41" and then "A".
    while (!next.equals(last)) {
      last = next;
      next = decodeOnce(last);
    }
    return next;
  }

  /**
   * URLs should use uppercase when percent encoding.
   * 
   */
  public static String uppercasePercentEncoding(String encodedURI) {
    StringBuilder builder = new StringBuilder();
    int percentEncodedValueIndex = 0;
    for (int i = 0; i < encodedURI.length(); i++) {
      char curChar = encodedURI.charAt(i);
      // The two characters after each '%' are uppercased, e.g. "%c3%a9" becomes "%C3%A9"; other
      // characters keep their case.
      if (percentEncodedValueIndex > 0) {
        curChar = Character.toUpperCase(curChar);
        percentEncodedValueIndex--;
      }
      builder.append(curChar);
      if (curChar == '%') {
        percentEncodedValueIndex = 2;
      }
    }
    return builder.toString();
  }

  /**
   * Escapes the unsafe characters of a path part: space, {@code "<>{}|\^`[]} and the double quote.
   * 
   * @param part The part of the URI to escape.
   * @return encoded part
   */
  private static String escapePathChars(String part) {
    StringBuilder escaped = new StringBuilder();
    for (int i = 0; i < part.length(); i++) {
      switch (part.charAt(i)) {
        case '<':
          escaped.append("%3C");
          break;
        case '>':
          escaped.append("%3E");
          break;
        case ' ':
          escaped.append("%20");
          break;
        case '{':
          escaped.append("%7B");
          break;
        case '}':
          escaped.append("%7D");
          break;
        case '|':
          escaped.append("%7C");
          break;
        case '\\':
          escaped.append("%5C");
          break;
        case '^':
          escaped.append("%5E");
          break;
        case '`':
          escaped.append("%60");
          break;
        case '[':
          escaped.append("%5B");
          break;
        case ']':
          escaped.append("%5D");
          break;
        case '"':
          escaped.append("%22");
          break;
        default:
          escaped.append(part.charAt(i));
      }
    }
    return escaped.toString();
  }

  /**
   * Escapes the unsafe characters of a query part: space, {@code <>{}|\^`} and the double quote.
   * Square brackets are left as they are.
   * 
   * @param part The part of the URI to escape.
   * @return escaped part
   */
  private static String escapeQueryChars(String part) {
    StringBuilder escaped = new StringBuilder();
    for (int i = 0; i < part.length(); i++) {
      switch (part.charAt(i)) {
        case ' ':
          escaped.append("%20");
          break;
        case '{':
          escaped.append("%7B");
          break;
        case '}':
          escaped.append("%7D");
          break;
        case '|':
          escaped.append("%7C");
          break;
        case '\\':
          escaped.append("%5C");
          break;
        case '^':
          escaped.append("%5E");
          break;
        case '"':
          escaped.append("%22");
          break;
        case '<':
          escaped.append("%3C");
          break;
        case '>':
          escaped.append("%3E");
          break;
        case '`':
          escaped.append("%60");
          break;
        default:
          escaped.append(part.charAt(i));
      }
    }
    return escaped.toString();
  }

  /**
   * Converts a URL to a URI, escaping unsafe characters of the path and query first. If that
   * fails, the URI is built from the URL's parts.
   * 
   * @param url URL to convert to a URI.
   * @return URI from the escaped URL.
   * @throws URISyntaxException Propagated from {@link URI} if the URL is badly formed.
   */
  public static URI urlToUri(URL url) throws UnsupportedEncodingException, URISyntaxException, 
      MalformedURLException {
    URI uri;
    try {
      StringBuilder builder = new StringBuilder();
      String path = url.getPath();
      // Escaping the path and query first lets new URI accept URLs containing spaces or brackets
      // that java.net.URL tolerates.
      if (null != path) {
        String encodedPath = escapePathChars(path);
        builder.append(encodedPath);
      }
      String urlQuery = url.getQuery();
      if (null != urlQuery) {
        builder.append("?");
        String encodedQuery = escapeQueryChars(urlQuery);
        builder.append(encodedQuery);
      }
      URL subUrl = URLFactory.createURL(url.getProtocol(), url.getHost(), url.getPort(),
          builder.toString() + URLUtil.getRef(url));
      uri = new URI(subUrl.toString());
    } catch (URISyntaxException e) {
      // The multi-argument URI constructor quotes illegal characters itself, so it serves as the
      // fallback when the string form is rejected.
      uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
          url.getPath(), url.getQuery(), url.getRef());
    }
    return uri;
  }

  /**
   * Invokes {@link URLDecoder#decode(String, String)} but changes IllegalArgumentExceptions to
   * return the input instead of throwing.
   *
   * @param toDecode encoded string.
   * @return decoded string.
   */
  private static String decodePercentSafe(String toDecode) {
    String decoded;
    try {
      decoded = URLDecoder.decode(toDecode, StandardCharsets.UTF_8.name());
    } catch (IllegalArgumentException e) {
      // swallows errors where the encoded url has more encoded values than decoded value or where
      // % has been used singularly as a char; a run of groups is decoded group by group.
      decoded = toDecode;
      if (toDecode.length() > 3) {
        StringBuilder groups = new StringBuilder();
        for (int i = 0; i < toDecode.length(); i += 3) {
          groups.append(decodePercentSafe(toDecode.substring(i, Math.min(i + 3, toDecode.length()))));
        }
        decoded = groups.toString();
      }
    } catch (UnsupportedEncodingException e) {
      // this should never happen
      logger.fatal("Encoding " + StandardCharsets.UTF_8.name() + " not available on platform " + e, e);
      // UTF-8 is a required charset on every Java platform, so this indicates a broken runtime.
      throw new AssertionError(e);
    }
    return decoded;
  }
}
