package uk.co.mivotor.utils.urlutil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.nio.charset.CharacterCodingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Produces a display URL for any given URL. Display URLs are meant to mimic anything that might
 * appear on a search engine result page.
 *
 */
public class DisplayURL {
  private static final Logger logger = LogManager.getLogger(DisplayURL.class);

  private DisplayURL() {
  }

  /**
   * Creates a display URL from an encoded URL.
   * 
   * @param encodedUrl An encoded URL
   * @return Encoded display url.
   */
  public static String makeDisplayUrl(String encodedUrl) {
    // Expects an already encoded URL; an empty string or one whose protocol URLUtil rejects comes
    // back as given.
    return SERPURL.create(encodedUrl);
  }
  
  /**
   * Creates a display URL from an unknown string that is expected to either be an un-encoded URL or 
   * some other important string value. If it is an unencoded url it will become an encoded display 
   * url.
   * @param someOtherString Either an unencoded URL or a non-url string that needs to be parsed.
   * @return An encoded display url.
   */
  public static String makeDisplayUrlFromUnknownSource(String someOtherString) {
    // On any encoding or parsing failure the input is returned unchanged, so a non-URL string
    // passes through as its own display value.
    String displayUrl = someOtherString;
    try {
      String encodedUrl = URLCodec.encodeUrlString(someOtherString);
      displayUrl = makeDisplayUrl(encodedUrl);
    } catch (MalformedURLException | UnsupportedEncodingException 
        | URISyntaxException | CharacterCodingException e) {
      // The supplier defers building the message until debug logging is enabled.
      logger.debug(() -> "Failed to create display url for '" + someOtherString + "', " + e, e);
    }
    return displayUrl;
  }
}
