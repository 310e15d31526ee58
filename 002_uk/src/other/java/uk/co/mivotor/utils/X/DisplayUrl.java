package uk.co.mivotor.utils.X;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.id1434253325;
import uk.co.mivotor.utils.W.id185793919;
import uk.co.mivotor.utils.W.id406866189;

public final class DisplayUrl {

  private static final Logger LOG = LogManager.getLogger(DisplayUrl.class);
  /**
   * These encoded reserved characters must stay encoded in display output, because decoding them
   * would change how the URL parses.
   */
  private static final String[] RESERVED_ENCODINGS = {"%20", "%3A", "%2F", "%3F", "%23", "%5B", "%5D", "%40",
      "%24", "%26",
      "%27", "%2B", "%2C", "%3D", "%3B"};
  private static final Pattern PERCENT_ESCAPE = Pattern.compile("%[0-9a-fA-F]{2}");

  private DisplayUrl() {
  }

  /**
   * Format an encoded URL for display
   *
   * @return a human readable URL
   */
  public static String toDisplayUrl(final String encodedURL) {

    String displayUrl = encodedURL;

    // An empty string is returned as is. A null input throws at this point.
    if (!encodedURL.isEmpty()) {
      final boolean isHttp = UrlUtils.isHttpUrl(displayUrl);
      if (isHttp) {
        try {
          final id185793919 encodedURIWrap = new id185793919(encodedURL);
          // Only the scheme case, the path and the query are rewritten. The fragment and host come
          // from the wrapper unchanged.
          final var uriBuilder = new id406866189(encodedURIWrap)
              .id1986286646(StringUtils.lowerCase(encodedURIWrap.id499292051()))
              .id185793919(decodeExceptInvalid(encodedURIWrap.id1702790497()));
          if (encodedURIWrap.id896187477() != null) {
            uriBuilder.id406866189(decodeExceptInvalid(encodedURIWrap.id896187477()));
          }

          displayUrl = uriBuilder.toString();
        } catch (URISyntaxException ex) {
          LOG.debug(() -> "Failed to create display URL for encodedURL: '%s'".formatted(encodedURL), ex);
        }
      }
    }

    return displayUrl;
  }

  /**
   * Decodes the supplied percent-encoded string but any UTF-8 Percent sequences that are invalid are left encoded.
   */
  private static String decodeExceptInvalid(final String value) {
    // note substitute reserved character to url decode as they should be output encoded
    final String encodedMarkerIsPercentEncoded =
        StringUtils.replaceEach(value, RESERVED_ENCODINGS, Arrays.stream(RESERVED_ENCODINGS)
            .map(s -> "%25" + StringUtils.stripStart(s, "%")).toArray(String[]::new));

    // iterate over the value and check for "%" character followed by 2 hex digits.
    final List<String> invalid2BytePercentageEncodings = new ArrayList<>();
    final Matcher matcher = PERCENT_ESCAPE.matcher(encodedMarkerIsPercentEncoded);
    while (matcher.find()) {
      final var capturedMatch = matcher.group();

      // Each match is decoded on its own. A lone byte of a multi-byte sequence, such as "%C3",
      // also decodes to U+FFFD and is recorded.
      final var decoded = URLDecoder.decode(capturedMatch, StandardCharsets.UTF_8);
      // check to see if this is the replacement character resulting from an invalid sequence.
      var first = decoded.charAt(0);

      // will be U+FFFD for replacement character
      if (first == '\uFFFD') {
        // add it to the list of invalid sequences that should be retained as-is in the result
        invalid2BytePercentageEncodings.add(capturedMatch);
      }
    }

    // decode the non-invalid "escape sequences" (still percent-encoded at this point)
    String displayEnc = id1434253325.id142006137(encodedMarkerIsPercentEncoded);

    // substitute back the invalid percentage-encoded sequences so they are retained verbatim
    for (String invalidEscape : invalid2BytePercentageEncodings) {
      // This relies on the decoder emitting one U+FFFD per invalid escape, in the same order as
      // the matches. A literal U+FFFD already in the input would shift which replacement goes
      // where.
      displayEnc = StringUtils.replaceOnce(displayEnc, "\uFFFD", invalidEscape);
    }

    return displayEnc;
  }
}
