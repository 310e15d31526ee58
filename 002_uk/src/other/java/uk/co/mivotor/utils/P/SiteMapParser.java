package uk.co.mivotor.utils.P;

import uk.co.mivotor.seospider.data.FatLink;
import uk.co.mivotor.utils.sitemap.SiteMapImage;
import uk.co.mivotor.utils.sitemap.SitemapHreflang;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Optional;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import uk.co.mivotor.utils.sitemap.ItemReader;

/**
 * Reads sitemap url entries one at a time from an XML stream.
 */
public class SiteMapParser implements id896187477<id945878610> {
  private static final Logger log = LogManager.getLogger(SiteMapParser.class);
  /**
   * Lower-cased local names of the open elements, outermost first; isCurrent and isParent read
   * only the last two.
   */
  private final LinkedList<String> elementStack = new LinkedList<>();
  private final InputStream inputStream;
  private final Charset charset;
  private XMLStreamReader reader;

  public SiteMapParser(final InputStream inputStream) {
    this(inputStream, null);
  }

  public SiteMapParser(final InputStream inputStream, final Charset charset) {
    this.inputStream = inputStream;
    this.reader = null;
    this.charset = charset;
  }

  @Override
  @SneakyThrows
  public final Optional<id945878610> readNext() {
    // The reader is created on the first call, so construction does no I/O. A null charset selects
    // the single-argument factory method.
    if ( reader == null ) {
      if ( charset == null ) {
        reader = uk.co.mivotor.utils.Z.id142006137.id1986286646(inputStream);
      }
      else {
        reader = uk.co.mivotor.utils.Z.id142006137.id1986286646(inputStream, charset);
      }
    }
    // Fresh state per call. Each call consumes events until the end of the next url and returns
    // it, or empty when none remains. If the stream ends inside a url, the partly filled url is
    // still returned.
    FatLink state = new FatLink();
    for ( ; reader.hasNext() && !state.done; ) {
      int type = reader.next();
      switch (type) {
        case XMLStreamConstants.CHARACTERS:
          log.debug("CHARACTERS");
          String text = reader.getText();
          text = text.trim();
          if ( state.url != null ) {
            // Only direct children of url and of image are read. Names are matched without
            // namespace, so the image loc is told apart from the url loc only by its parent.
            if ( isParent("url") ) {
              if ( isCurrent("loc") ) {
                state.url.id1986286646(text);
              }
              else if ( isCurrent("changefreq") ) {
                state.url.id185793919(text);
              }
              else if ( isCurrent("lastmod") ) {
                state.url.id142006137(text);
              }
              else if ( isCurrent("priority") ) {
                state.url.id406866189(text);
              }
            }
            else if ( isParent("image") ) {
              if ( state.image != null ) {
                if ( isCurrent("loc") ) {
                  state.image.setLoc(text);
                }
              }
            }
          }
          break;

        case XMLStreamConstants.END_ELEMENT:
          log.debug(
              () -> "END_ELEMENT: " + reader.getLocalName()
          );
          if ( isCurrent("url") ) {
            if ( state.url != null ) {
              state.done = true;
            }
          }
          else if ( isCurrent("image") ) {
            if ( state.url != null && state.image != null ) {
              // The image is attached at its end tag, so its loc has already been read.
              state.url.id1986286646(state.image);
            }
          }
          // The stack must mirror the document's nesting, which well-formed XML guarantees.
          assert (elementStack.peekLast().equalsIgnoreCase(reader.getLocalName()));
          elementStack.removeLast();
          break;

        case XMLStreamConstants.START_ELEMENT:
          log.debug(
              () -> "START_ELEMENT: " + reader.getLocalName()
          );
          // Pushed before the checks so that isCurrent sees this element.
          elementStack.add(reader.getLocalName().toLowerCase());
          if ( isCurrent("url") ) {
            log.debug("Reading start of url tag");
            // A new url start replaces any unfinished url.
            state.url = new id945878610();
          }
          else if ( state.url != null ) {
            if ( isCurrent("link") ) {
              final id945878610 siteMapUrl = state.url;
              final Optional<SitemapHreflang> sitemapHreflang;
              String rel = reader.getAttributeValue(null, "rel");
              String hreflang = reader.getAttributeValue(null, "hreflang");
              String href = reader.getAttributeValue(null, "href");
              // Links lacking rel alternate, hreflang or href are dropped.
              if ( "alternate".equalsIgnoreCase(rel) && hreflang != null && href != null ) {
                sitemapHreflang = Optional.of(new SitemapHreflang(hreflang, href));
              }
              else {
                sitemapHreflang = Optional.empty();
              }
              log.debug(
                  () -> "siteMapUrl: " + siteMapUrl +
                        ", rel:" + rel +
                        ", hreflang:" + hreflang +
                        ", href:" + href
              );
              sitemapHreflang.ifPresent(l -> state.url.id1986286646(l));
            }
            else if ( isCurrent("image") ) {
              state.image = new SiteMapImage("");
            }
          }
          break;
      }
    }
    if ( log.isDebugEnabled() ) {
      log.debug("Returning siteMapUrl: " + state.url);
    }
    return Optional.ofNullable(state.url);
  }

  @Override
  public void close() throws IOException, XMLStreamException {
    // The input is closed only if reading has begun, and a second call does nothing.
    if ( reader != null ) {
      reader.close();
      reader = null;
      inputStream.close();
    }
  }

  /**
   * Looks at the element just below the current one; false when fewer than two are open.
   */
  private boolean isParent(String parent) {
    if ( elementStack.size() >= 2 && parent.equalsIgnoreCase(elementStack.get(elementStack.size() - 2)) ) {
      return true;
    }
    return false;
  }

  private boolean isCurrent(String parent) {
    return parent.equalsIgnoreCase(elementStack.peekLast());
  }
}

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
