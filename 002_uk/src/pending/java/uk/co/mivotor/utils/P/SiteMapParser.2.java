package uk.co.mivotor.utils.P;

import uk.co.mivotor.utils.sitemap.ItemReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Optional;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parses sitemap XML and returns one sitemap at a time.
 *
 */
public class SiteMapParser  implements ItemReader<id247932021>{

  private static final Logger LOGGER = LogManager.getLogger(SiteMapParser.class);

  private final InputStream inputStream;
  private final Charset charset;
  private XMLStreamReader xmlReader;

  /**
   * Constructor.
   *
   * @param inputStream input
   */
  public SiteMapParser(InputStream inputStream)  {
    this(inputStream, null);
  }

  /**
   * Constructor for overriding defaut char set.
   *
   * @param inputStream input
   * @param charset to use for reading sitemap
   */
  public SiteMapParser(InputStream inputStream, Charset charset)  {
    this.inputStream = inputStream;
    this.xmlReader = null;
    this.charset = charset;
  }

  /**
   * Reads the next sitemap entry.
   *
   * @return the next sitemap, or empty if there is none
   */
  @SneakyThrows
  public final Optional<id247932021> readNext() {
    // The XML reader is created lazily on the first call, so constructing a parser does not touch
    // the stream.
    if (xmlReader == null) {
      if (charset == null) {
        xmlReader = uk.co.mivotor.utils.Z.id142006137.
            id1986286646(inputStream);
      } else {
        xmlReader = uk.co.mivotor.utils.Z.id142006137.
            id1986286646(inputStream, charset);
      }
    }

    // Fresh state per call, so each call resumes the stream where the previous one stopped.
    final id1491090013 parseState = new id1491090013();
    // Stops as soon as one complete sitemap element has been read, leaving the rest of the stream
    // for later calls.
    while (xmlReader.hasNext() && !parseState.id142006137) {
      final int eventCode = xmlReader.next();
      switch (eventCode) {
        case XMLStreamReader.START_ELEMENT: {
          LOGGER.debug(() -> "START_ELEMENT: " + xmlReader.getLocalName());
          // Every start tag resets the loc flag, so text is only captured while directly inside a
          // loc element.
          parseState.id1986286646 = isLocTag();
          if (isSitemapTag()) {
            LOGGER.debug("Reading start of sitemap tag");
            // A new sitemap start tag replaces any partly read entry.
            parseState.id185793919 = new id247932021();
          }
          break;
        }
        case XMLStreamReader.END_ELEMENT: {
          LOGGER.debug(() ->  "END_ELEMENT: " + xmlReader.getLocalName());
          if (isLocTag()) {
            parseState.id1986286646 = false;
          } else if (isSitemapTag()) {
            // A closing sitemap tag with no matching opening tag is ignored rather than ending the
            // read.
            if (parseState.id185793919 != null) {
              parseState.id142006137 = true;
            }
          }
          break;
        }
        case XMLStreamReader.CHARACTERS: {
          LOGGER.debug("CHARACTERS");
          // Text outside a sitemap element, or outside its loc, is dropped; the text is trimmed
          // before it is stored.
          if (parseState.id1986286646 && parseState.id185793919 != null) {
            parseState.id185793919
                .id1986286646(xmlReader.getText().trim());
          }
          break;
        }
        default: {
          break;
        }
      }
    }
    LOGGER.debug(() -> "Returning siteMapUrl: " + parseState.id185793919);
    // Empty once the document is exhausted without another sitemap element.
    return Optional.ofNullable(parseState.id185793919);
  }

  @Override
  public void close() throws IOException, XMLStreamException {
    // Only closes the stream if reading was started, so closing an unread parser leaves the input
    // stream open.
    if (xmlReader != null) {
      xmlReader.close();
      // Cleared so a repeated close does nothing.
      xmlReader = null;
      inputStream.close();
    }
  }

  private boolean isLocTag() {
    // Tag names are matched case-insensitively and without regard to namespace.
    return "loc".equalsIgnoreCase(xmlReader.getLocalName());
  }

  private boolean isSitemapTag() {
    return "sitemap".equalsIgnoreCase(xmlReader.getLocalName());
  }
}
