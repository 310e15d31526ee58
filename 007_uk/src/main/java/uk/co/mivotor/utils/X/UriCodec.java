/*
 * Encodes a location through SfUri and PercentEncoder, also escaping apostrophes as %27.
 */
package uk.co.mivotor.utils.X;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.Strings;

public final class UriCodec {

  public static String encode(final String in) {
    final SfUri u = new SfUri(in);
    return Strings.CS.replace(PercentEncoder.encode(u), "'", "%27");
  }

  public static String decode(final String encoded) {
    // Turning '+' into %2B first makes URLDecoder return a literal '+' rather than a space.
    final String enc = Strings.CS.replace(encoded, "+", "%2B");
    return URLDecoder.decode(enc, StandardCharsets.UTF_8);
  }

}
