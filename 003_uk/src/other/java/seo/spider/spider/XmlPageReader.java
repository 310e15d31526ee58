/*
 * Parses the sitemap XML held by a MemorySpiderURL and records the links and data it finds. read
 * first calls detectType, which streams the text from getRedirectUrl and picks a SitemapType from
 * the first start element. It then streams the text from getFinalUrl again with a sitemap or
 * sitemap index reader. Every entry location passes through toCrawlableUrl and, when it resolves,
 * is added to the MemorySpiderURL as an absolute link. For plain sitemaps, hreflang and image
 * settings in SpiderConfig add CrawlResult data and extra links. Parse failures are logged, not
 * thrown, and malformed XML marks the URL with response code 0.
 */
package seo.spider.spider;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import lombok.SneakyThrows;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.SitemapLinkBuilder;
import uk.co.mivotor.seospider.data.SitemapXmlLinkBuilder;
import uk.co.mivotor.seospider.url.LinkResolver;
import uk.co.mivotor.utils.sitemap.Identifiable;
import uk.co.mivotor.utils.sitemap.ImageSitemapEntry;
import uk.co.mivotor.utils.sitemap.SiteMapReader;
import uk.co.mivotor.utils.sitemap.TextSiteMapReader;
import uk.co.mivotor.utils.xml.XmlReaderFactory;

/**
 * Reads an XML page from the crawl context and stores discovered sitemap entries.
 */
public class XmlPageReader {

   private static final Logger     logger = LogManager.getLogger(XmlPageReader.class);
   private final        SpiderConfig     config;
   /**
    * Receives the sitemap hreflang data and, when sitemap links are followed, the hreflang
    * destinations to spider.
    */
   private final        CrawlResult      pageStore;
   /**
    * Turns each crawlable URL into the link text of the sitemap links built here.
    */
   private final        CrawlContext2 urlResolver;
   /**
    * Supplies the XML text, collects the links found and receives the error response on malformed
    * XML.
    */
   private final        MemorySpiderURL  crawlContext;

   public XmlPageReader(MemorySpiderURL crawlContext,
                        SpiderConfig config,
                        CrawlContext2 urlResolver,
                        CrawlResult pageStore) {
      this.crawlContext = crawlContext;
      this.config = config;
      this.urlResolver = urlResolver;
      this.pageStore = pageStore;
   }

   /**
    * Reads the XML page contained in {@link #crawlContext} and adds any links, sitemaps and other
    * data, that is discovered by parsing the XML.
    */
   public final void read() {
      logger.debug(() -> "XMLPageReader.read()");
      try {
         // This pass only picks the reader; the full text is streamed a second time in the
         // matching branch.
         var type = detectType();
         switch (type) {
            case SITEMAP -> {
               var inputStream = IOUtils.toInputStream(crawlContext.getFinalUrl(), StandardCharsets.UTF_8);
               var sitemapReader = new SiteMapReader(inputStream, StandardCharsets.UTF_8);
               var entryOptional = sitemapReader.readNextUrl();
               // readNextUrl gives an empty Optional once no entries remain, which ends the loop.
               while (entryOptional.isPresent()) {
                  addEntry(entryOptional.get());

                  // Handle hreflang links.
                  var siteMapEntry = entryOptional.get();
                  // Runs only when hreflang crawling is on; an entry whose location does not
                  // resolve adds no hreflang data at all.
                  if (config.getCrawlConfig().isCrawlHreflang()) {
                     var imageSitemapEntries = siteMapEntry.getImageSitemapEntries();
                     toCrawlableUrl(siteMapEntry.getLocation()).ifPresent(crawlableUrl -> {
                        var hreflangLinks = imageSitemapEntries.stream()
                           .map(imageSitemapEntry -> {
                              // An image URL that cannot be resolved is kept in its raw form
                              // rather than dropped.
                              var imageUrl = toCrawlableUrl(imageSitemapEntry.getImageUrl())
                                 .orElse(imageSitemapEntry.getImageUrl());
                              var sitemapEntry = new ImageSitemapEntry(imageSitemapEntry.getPageUrl(), imageUrl);
                              return (HreflangSitemapLink) new SitemapLinkBuilder()
                                 .setLinkText(crawlableUrl)
                                 .setAltText(sitemapEntry.getImageUrl())
                                 .setName(sitemapEntry.getPageUrl())
                                 .build();
                           })
                           .collect(Collectors.toList());
                        // The current URL is set on the hreflang data before each put for this
                        // entry's links.
                        pageStore.getSitemapHreflangData().setCurrentUrl(crawlContext.getAltText());
                        pageStore.getSitemapHreflangData().put(crawlableUrl, hreflangLinks);
                        // Without following sitemap links, the hreflang data is stored but its
                        // destinations are not queued.
                        if (config.getCrawlConfig().isFollowSitemapLinks()) {
                           for (AbstractGenericLink hreflangLink : hreflangLinks) {
                              pageStore.getLinksToSpider().add(hreflangLink.getEncodedDestination());
                           }
                        }
                     });
                  }

                  // Handle image links.
                  if(config.getCrawlConfig().isCrawlImages()){
                     // Each image location that resolves becomes an absolute sitemap link on the
                     // page; unresolved ones are skipped.
                     for (var imageUrl : siteMapEntry.getImageUrls()) {
                        toCrawlableUrl(imageUrl.getLocation()).ifPresent(iurl -> {
                           crawlContext.addLink(new SitemapXmlLinkBuilder()
                              .setAltText(iurl)
                              .setLinkText(urlResolver.resolve(iurl))
                              .setPathType(LinkPathType.ABSOLUTE)
                              .buildSitemapXmlLink());
                        });
                     }
                  }

                  // Advancing here is what lets the loop reach the empty Optional and stop.
                  entryOptional = sitemapReader.readNextUrl();
               }
            }
            case SITEMAP_INDEX -> {
               var inputStream = IOUtils.toInputStream(crawlContext.getFinalUrl(), StandardCharsets.UTF_8);
               // Index entries are only added as links; no hreflang or image handling applies to
               // them.
               var sitemapIndexReader = new TextSiteMapReader(inputStream, StandardCharsets.UTF_8);
               var entryOptional = sitemapIndexReader.readNext();
               while (entryOptional.isPresent()) {
                  addEntry(entryOptional.get());
                  entryOptional = sitemapIndexReader.readNext();
               }
            }
            // Reached for SitemapType.NULL; the generic catch below takes this exception, so a
            // non-sitemap is only logged.
            default -> throw new IllegalArgumentException(
               "Input doesn't appear to be a sitemap for " + crawlContext.getAltText());
         }
      }
      catch (XMLStreamException e) {
         logger.warn(() -> "XMLStreamException reading XML: " + e, e);
         // Links already added before the parse error stay on the URL alongside this failure code.
         crawlContext.setResponseCode(0);
         crawlContext.setResponseMessage("Malformed XML");
      }
      catch (Exception e) {
         // Covers other failures, including a non-sitemap root; the response code and message are
         // left unchanged.
         logger.warn(() -> "Exception reading XML: " + e, e);
      }
   }

   /**
    * Determines the {@link SitemapType} from the root element of the XML in the crawl context.
    *
    * @return The {@link SitemapType}, or {@link SitemapType#NULL} if the type could not be determined.
    */
   @SneakyThrows
   private SitemapType detectType() {
      // Stays NULL when the document holds no start element at all.
      SitemapType type = SitemapType.NULL;
      try (var inputStream = IOUtils.toInputStream(crawlContext.getRedirectUrl(), StandardCharsets.UTF_8)) {
         XMLStreamReader reader = XmlReaderFactory.createReader(inputStream, StandardCharsets.UTF_8);
         while (reader.hasNext()) {
            int event = reader.next();
            logger.debug(() -> "Event: [" + event + "]");
            // Skips non-element events such as whitespace or comments before the root.
            if (event != XMLEvent.START_ELEMENT) {
               continue;
            }
            var elementName = reader.getLocalName();
            // Matching uses the local name, case-insensitively, so a namespace prefix does not
            // affect it.
            if ("urlset".equalsIgnoreCase(elementName)) {
               type = SitemapType.SITEMAP;
               break;
            }
            else if ("sitemapindex".equalsIgnoreCase(elementName)) {
               type = SitemapType.SITEMAP_INDEX;
               break;
            }
            else {
               // Only the root element decides: any other root stops the scan as NULL instead of
               // searching deeper.
               type = SitemapType.NULL;
               break;
            }
         }
         // try-with-resources closes only the input stream, so the XML reader is closed here.
         reader.close();
      }
      logger.debug("Detected type: " + type);
      return type;
   }

   /**
    * Creates a link from the given entry and adds it to the {@link #crawlContext}.
    *
    * @param entry The {@link Identifiable} to add as a link to the context.
    */
   private void addEntry(Identifiable entry) {
      // An entry whose id does not resolve is skipped without adding a link.
      toCrawlableUrl(entry.getId()).ifPresent(crawlableUrl -> crawlContext
         .addLink(new SitemapXmlLinkBuilder()
            .setAltText(crawlableUrl)
            .setLinkText(urlResolver.resolve(crawlableUrl))
            .setPathType(LinkPathType.ABSOLUTE)
            .buildSitemapXmlLink()));
   }

   /**
    * Resolves a URL for crawling, using the crawl and URL rewrite configuration.
    *
    * @param urlId The URL to resolve.
    * @return An Optional containing the resolved URL, or an empty Optional if it could not be resolved.
    */
   private Optional<String> toCrawlableUrl(String urlId) {
      // Stays null when resolution throws, which the Optional below turns into empty.
      String crawlableUrl = null;
      try {
         crawlableUrl = LinkResolver.resolveUrlWithRewrite(urlId,
            config.getCrawlConfig(),
            config.getCrawlConfig().getDefaultDepth(),
            config.getUrlRewriteConfig());
      }
      catch (URISyntaxException e) {
         // The failure is logged and an empty Optional returned, so callers skip this URL.
         logger.warn("Failed to create crawlable URL from '{}'", urlId, e);
      }
      return Optional.ofNullable(crawlableUrl);
   }
}
