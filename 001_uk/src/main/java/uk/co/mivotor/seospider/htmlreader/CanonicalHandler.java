package uk.co.mivotor.seospider.htmlreader;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.CanonicalHtmlLinkBuilder;
import uk.co.mivotor.seospider.data.LinkPathInfo;

/**
 * Records a {@code <link rel="canonical">} of the page as a canonical link from HTML.
 */
final class CanonicalHandler implements ElementHandler {

  private final PageParser parser;

  CanonicalHandler(PageParser parser) {
    this.parser = parser;
  }

  @Override
  public final void handle(LinkPathInfo pathInfo, Element link, String elementPath, String elementPosition) {
    // The link element itself is not read. Destination, scope and path type all come from
    // pathInfo, and the source is the page's own URL.
    parser.pageData.getOutboundLinkEntries().add(
        new CanonicalHtmlLinkBuilder()
            .setEncodedSource(parser.url)
            .setEncodedDestination(pathInfo.getPath())
            .setScope(parser.getLinkScope(pathInfo.getPath()))
            .setPathType(pathInfo.getPathType())
            .setElementPath(elementPath)
            .setElementPosition(elementPosition)
            .build());
  }
}
