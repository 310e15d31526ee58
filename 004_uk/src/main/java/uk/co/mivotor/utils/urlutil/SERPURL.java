package uk.co.mivotor.utils.urlutil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Create a versions of URLs such as we might see on a search engine result page. Search engines
 * mimic the output of {@link URLCodec#decodeUrlString(String)} with a few important differences:
 * <ul>
 * <li>Only boundary characters are encoded
 * <li>Only problematic characters are escaped.
 * </ul>
 *
 */
public class SERPURL {
  private static final Logger logger = LogManager.getLogger(SERPURL.class.getName());
  private static final String[] reservedChars = {":", "/", "?", "#", "[", "]", "@", "!", "$", "&",
      "'", "(", ")", "*", "+", ",", "=", ";"};
  private static final Set<String> safeEncodings = buildSafeEncodings();

  // static class
  private SERPURL() {
  }

  /**
   * See class comment.
   * 
   * @param encodedUrl a URL with an exact encoding.
   * @return a search engine friendly version of {@code encodedUrl}
   */
  public static String create(String encodedUrl) {
    String displayUrl = encodedUrl;
    // Empty input skips parsing entirely and is returned as is.
    if (!encodedUrl.isEmpty() && URLUtil.usesValidProtocol(displayUrl)) {
      try {
        // Both a URL and a URI are parsed: the host comes from the URL, while the scheme, port and
        // raw/decoded components come from the URI.
        URL url = new URL(encodedUrl);
        URI uri = new URI(encodedUrl);
        String host = url.getHost();
        String proto = uri.getScheme();
        int port = uri.getPort();
        StringBuilder urlBuilder = new StringBuilder();
        // Path and query keep their reserved and undecodable escapes; the fragment is appended
        // fully decoded.
        String rawPath = restoreEncoding(uri.getRawPath(), uri.getPath());
        urlBuilder.append(rawPath);
        if (null != uri.getQuery()) {
          urlBuilder.append("?");
          urlBuilder.append(restoreEncoding(uri.getRawQuery(), uri.getQuery()));
        }
        if (null != uri.getFragment()) {
          urlBuilder.append("#");
          urlBuilder.append(uri.getFragment());
        }
        URL result = URLFactory.createURL(proto, host, port, urlBuilder.toString());
        displayUrl = result.toString();
      } catch (Exception ex) {
        logger.debug(() -> "Failed to create SERP url for encodedUrl: " 
            + encodedUrl + ", " + ex, ex);
      }
    }
    return displayUrl;
  }

  private static void tracePosition(String name, String str, int position) {
    if (logger.isTraceEnabled()) {
      String prefix = name + "[" + position + "]: ";
      logger.trace(prefix + str);
      logger.trace(StringUtils.repeat(" ", position + prefix.length()) + "^");
    }
  }

  /*
   * Merge encoded url and its decoded value until a boundary is reached. The boundary is considered
   * to be verifiable when a un-encoded special char is reached and an resulting encoded value
   * equals the remaining decoded string. Reserved characters and undecodable values stay encoded,
   * everything else is taken from the decoded string. If the two strings cannot be merged to the
   * end, the encoded string is returned unchanged.
   * 
   * @param encodedStr The encoded string.
   * @param decodedStr The decoded string.
   * @return The SERP friendly encoded URI.
   */
  private static String restoreEncoding(String encodedStr, String decodedStr)
      throws UnsupportedEncodingException {
    String respectfulDisplayURI = encodedStr;
    StringBuilder respectfulDisplayURIBuilder = new StringBuilder();
    int encodedIndex = 0;
    int decodedIndex = 0;
    boolean encodedValueStarted = false;
    StringBuilder possibleEncodedString = new StringBuilder();
    // Walks both strings in step: one encoded char per pass, while the decoded index advances once
    // per matched escape or plain char.
    while (encodedIndex < encodedStr.length() && decodedIndex < decodedStr.length()) {
      tracePosition("encodedStr", encodedStr, encodedIndex);
      tracePosition("decodedStr", decodedStr, decodedIndex);

      char currentChar = encodedStr.charAt(encodedIndex);
      if (currentChar == '%') {
        encodedValueStarted = true;
        possibleEncodedString.append(currentChar);
      } else if (encodedValueStarted) {
        boolean matchOne = false;
        possibleEncodedString.append(currentChar);
        // A complete escape group is a multiple of three chars, e.g. "%C3" then "%C3%A9" for a
        // two-byte UTF-8 character.
        if (possibleEncodedString.length() % 3 == 0) {
          String encoded = possibleEncodedString.toString();
          String decoded = URLDecoder.decode(encoded, StandardCharsets.UTF_8.name());
          // If the group decodes to the current decoded char, the escape is consumed; otherwise
          // more bytes are gathered for a multi-byte character.
          matchOne = decodedStr.charAt(decodedIndex) == decoded.charAt(0);
          if (matchOne) {
            // Reserved-character escapes and bytes that decode to the replacement char stay
            // encoded, so boundaries and invalid bytes survive.
            if (safeEncodings.contains(encoded) || decoded.charAt(0) == '\uFFFD') {
              respectfulDisplayURIBuilder.append(encoded);
            } else {
              respectfulDisplayURIBuilder.append(decodedStr.charAt(decodedIndex));
            }
          }
        }
        if (matchOne) {
          decodedIndex++;
          possibleEncodedString = new StringBuilder();
          encodedValueStarted = false;
        } else {
          // Fallback: when the group matches the decoded text literally (for example a "%" that
          // was never an escape), it is copied as it is.
          boolean matchTwo = possibleEncodedString.length() % 3 == 0;
          if (matchTwo) {
            matchTwo = StringUtils.substring(decodedStr, decodedIndex, decodedIndex
                + possibleEncodedString.length()).equals(possibleEncodedString.toString());
            if (matchTwo) {
              respectfulDisplayURIBuilder.append(possibleEncodedString);
            }
          }
          if (matchTwo) {
            decodedIndex = decodedIndex + possibleEncodedString.length();

            possibleEncodedString = new StringBuilder();
            encodedValueStarted = false;
          }
        }
      } else {
        respectfulDisplayURIBuilder.append(decodedStr.charAt(decodedIndex));
        decodedIndex++;
      }
      encodedIndex++;
    }

    // Only a merge that consumed both strings completely is trusted; any mismatch returns the
    // encoded input unchanged.
    if (encodedIndex == encodedStr.length()
        && decodedIndex == decodedStr.length()) {
      respectfulDisplayURI = respectfulDisplayURIBuilder.toString();
    }
    return respectfulDisplayURI;
  }

  /**
   * Set of escapes that must stay encoded: "%20" plus the URLEncoder form of each reserved
   * character, such as ":" to "%3A".
   */
  private static Set<String> buildSafeEncodings() {
    HashSet<String> reservedCharacterEncodings = new HashSet<>();
    // encoded space
    reservedCharacterEncodings.add("%20");
    for (int i = 0; i < reservedChars.length; i++) {
      try {
        reservedCharacterEncodings.add(URLEncoder.encode(reservedChars[i], StandardCharsets.UTF_8.name()));
      } catch (UnsupportedEncodingException e) {
        logger.warn(
            "Unabled to URL encode " + reservedChars[i] + ", " + "SERP urls will be inaccurate "
                + e, e);
      }
    }
    return reservedCharacterEncodings;
  }
}
