package uk.co.mivotor.seospider.htmlreader;

import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.HtmlAlternateLinkBuilder;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.data.MobileAltLinkBuilder;

/**
 * Records a {@code <link rel="alternate">} of the page: with an hreflang attribute it is an hreflang
 * link carrying that language, with a media attribute a mobile alternate link. Each kind is only
 * recorded when its extraction is on.
 */
final class HreflangHandler implements ElementHandler {

  private final PageParser parser;

  HreflangHandler(PageParser parser) {
    this.parser = parser;
  }

  @Override
  public final void handle(LinkPathInfo pathInfo, Element link, String elementPath, String elementPosition) {
    // An element with hreflang is never recorded as a mobile alternate. This holds even when
    // hreflang extraction is off and the element has a media attribute.
    if (link.hasAttr("hreflang")) {
      if (parser.config.isExtractHrefLang()) {
        // The note holds the hreflang value with surrounding whitespace trimmed. An empty value
        // still records the link, with an empty note.
        parser.pageData.getOutboundLinkEntries().add(
            new HtmlAlternateLinkBuilder()
                .setEncodedSource(parser.url)
                .setEncodedDestination(pathInfo.getPath())
                .setScope(parser.getLinkScope(pathInfo.getPath()))
                .setPathType(pathInfo.getPathType())
                .setElementPath(elementPath)
                .setElementPosition(elementPosition)
                .setNote(link.attr("hreflang").trim())
                .build());
      }
    } else if (link.hasAttr("media") && parser.config.isExtractMobileAltLinks()) {
      parser.pageData.getOutboundLinkEntries().add(
          new MobileAltLinkBuilder()
              .setEncodedSource(parser.url)
              .setEncodedDestination(pathInfo.getPath())
              .setScope(parser.getLinkScope(pathInfo.getPath()))
              .setPathType(pathInfo.getPathType())
              .setElementPath(elementPath)
              .setElementPosition(elementPosition)
              .build());
    }
  }
}
