/*
 * Parses a fetched page as sitemap XML. detectType looks at the first start element of the
 * response's charset string, and read then streams either URL entries or index entries from its
 * content hash string. Each entry's location is normalised through CrawlUrlFixer and added to the
 * response as an absolute sitemap link, scoped by the Spider. When hreflang crawling is on,
 * alternates are recorded in the crawl result and queued for spidering; when image crawling is on,
 * image locations become links too. Malformed XML sets status 0 on the response, and other
 * failures, including a non-sitemap root, are only logged.
 */
package seo.spider.spider;

import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.SneakyThrows;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.SitemapXmlLinkBuilder;
import uk.co.mivotor.seospider.data.HreflangSitemapLinkBuilder;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.utils.sitemap.SitemapHreflang;
import uk.co.mivotor.utils.sitemap.SiteMapImage;
import uk.co.mivotor.utils.sitemap.SiteMapEntry;
import uk.co.mivotor.utils.sitemap.SiteMapIndexFileEntry;
import uk.co.mivotor.utils.sitemap.SiteMapIndexFileReader;
import uk.co.mivotor.utils.sitemap.SiteMapFileReader;
import uk.co.mivotor.utils.sitemap.SiteMapUrl;
import uk.co.mivotor.utils.xml.XMLStreamReaderFactory;

/**
 * Reads sitemap and sitemap index XML, adding the URLs found as links of the response and
 * recording hreflang alternates in the crawl result.
 */
public class SitemapReader {
    private static final Logger logger = LogManager.getLogger(SitemapReader.class);

    /**
     * The fetched response: its strings are parsed and the links found are attached to it.
     */
    private final AmpResult responseSource;
    private final SpiderConfig config;
    /**
     * Used only for scopeOf, which gives each link its scope.
     */
    private final Spider linkResolver;
    /**
     * Receives the hreflang data and the URLs to spider.
     */
    private final CrawlResult resultSink;

    public SitemapReader(
            final AmpResult responseSource,
            final SpiderConfig config,
            final Spider linkResolver,
            final CrawlResult resultSink) {
        this.responseSource = responseSource;
        this.config = config;
        this.linkResolver = linkResolver;
        this.resultSink = resultSink;
    }

    public final void read() {
        logger.debug(() -> "XMLPageReader.read()");
        try {
            // detectType uses @SneakyThrows, so an XMLStreamException it raises also reaches the
            // Malformed XML catch below.
            switch (detectType()) {
                case SITEMAP: {
                    final String content = responseSource.getContentHash();
                    final SiteMapFileReader reader = new SiteMapFileReader(IOUtils.toInputStream(content, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                    Optional<SiteMapUrl> sitemap = reader.readNextEntry();
                    while (sitemap.isPresent()) {
                        addLink(sitemap.get());

                        // Process alternate (hreflang) links
                        if (config.getCrawlConfig().getCrawlHreflang()) {
                            SiteMapUrl urlEntry = sitemap.get();
                            List<SitemapHreflang> alternates = urlEntry.getHreflangs();
                            // Alternates are recorded only when the entry's own loc resolves. An
                            // alternate href that fails to resolve is kept as written rather than
                            // dropped.
                            resolveUrl(urlEntry.getLoc()).ifPresent(url -> {
                                List<HreflangSitemapLink> links = alternates.stream().map(alternate -> {
                                    SitemapHreflang resolved = new SitemapHreflang(alternate.getHreflang(), resolveUrl(alternate.getHref()).orElse(alternate.getHref()));
                                    return new HreflangSitemapLinkBuilder()
                                            .setEncodedSource(url)
                                            .setEncodedDestination(resolved.getHref())
                                            .setNote(resolved.getHreflang())
                                            .build();
                                })
                                        .collect(Collectors.toList());
                                // The sitemap URL is set again for every entry, and each entry's
                                // links are stored under its resolved loc.
                                resultSink.getSitemapHreflangData().setEncodedSitemapUrl(responseSource.getUrl());
                                resultSink.getSitemapHreflangData().addLinks(url, links);

                                // If hreflang crawling is active, queue the alternate links
                                if (config.getCrawlConfig().getCrawlHreflang()) {
                                    for (AbstractGenericLink link : links) {
                                        // Only the destination strings go into the spider queue;
                                        // the link objects go only to the hreflang data.
                                        resultSink.getLinksToSpider().add(link.getEncodedDestination());
                                    }
                                }
                            });
                        }

                        // Process image links
                        if (config.getCrawlConfig().getCrawlImages()) {
                            SiteMapUrl urlEntry = sitemap.get();
                            // Image locations that fail to resolve are skipped; the rest are added
                            // like page links, absolute and scoped by the Spider.
                            for (SiteMapImage image : urlEntry.getImages()) {
                                resolveUrl(image.getLoc()).ifPresent(url -> responseSource.addLinkWithSource(
                                        new SitemapXmlLinkBuilder()
                                                .setEncodedDestination(url)
                                                .setScope(linkResolver.scopeOf(url))
                                                .setPathType(LinkPathType.ABSOLUTE)
                                                .build()));
                            }
                        }
                        sitemap = reader.readNextEntry();
                    }
                    break;
                }
                case SITEMAP_INDEX: {
                    final String text = responseSource.getContentHash();
                    final SiteMapIndexFileReader reader = new SiteMapIndexFileReader(IOUtils.toInputStream(text, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                    Optional<SiteMapIndexFileEntry> indexEntry = reader.readNextEntry();
                    while (indexEntry.isPresent()) {
                        // Index entries become links of this response in the same way as URL
                        // entries; the hreflang and image handling does not apply to them.
                        addLink(indexEntry.get());
                        indexEntry = reader.readNextEntry();
                    }
                    break;
                }
                // Reached for any root other than urlset or sitemapindex, or for no element at
                // all. The exception is caught below and only logged, and the status stays
                // unchanged.
                case NULL:
                default:
                    throw new IllegalArgumentException("Input doesn't appear to be a sitemap for " + responseSource.getUrl());
            }
        } catch (XMLStreamException xmlStreamException) {
            logger.warn(() -> "XMLStreamException reading XML: " + xmlStreamException, xmlStreamException);

            // Links added before the parse error stay on the response; only the status and message
            // change.
            responseSource.setStatusCode(0);
            responseSource.setStatusMessage("Malformed XML");

        } catch (Exception exception) {
            logger.warn(() -> "Exception reading XML: " + exception, exception);
        }
    }

    // Looks at the first start element only
    @SneakyThrows
    private SitemapType detectType() {
        // Remains NULL when the input has no start element.
        SitemapType tempType = SitemapType.NULL;
        final String content = responseSource.getCharset();
        try (InputStream inputStream = IOUtils.toInputStream(content, StandardCharsets.UTF_8)) {
            XMLStreamReader reader = XMLStreamReaderFactory.create(inputStream, StandardCharsets.UTF_8);
            while (reader.hasNext()) {
                final int event = reader.next();
                logger.debug(() -> "Event: [" + event + "]");

                if (event != XMLStreamConstants.START_ELEMENT) {
                    continue;
                }
                // Only the local name is compared, so a namespace prefix does not matter: for
                // example, <sm:urlset> gives SITEMAP.
                String namespace = reader.getLocalName();
                SitemapType elementType = SitemapType.NULL;
                if ("urlset".equalsIgnoreCase(namespace))
                    elementType = SitemapType.SITEMAP;
                else if ("sitemapindex".equalsIgnoreCase(namespace))
                    elementType = SitemapType.SITEMAP_INDEX;
                tempType = elementType;
                // The loop stops at the first start element whatever its name, so a urlset nested
                // under another root gives NULL.
                break;
            }
            reader.close();
        }
        SitemapType finalTempType = tempType;
        logger.debug("Detected type: {}", finalTempType);
        return finalTempType;
    }

    /**
     * Serves both URL and index entries through their shared SiteMapEntry type. Locations that
     * fail to resolve add no link.
     */
    private void addLink(final SiteMapEntry entry) {
        final String location = entry.getLoc();
        resolveUrl(location).ifPresent(url -> responseSource.addLinkWithSource(
                new SitemapXmlLinkBuilder()
                        .setEncodedDestination(url)
                        .setScope(linkResolver.scopeOf(url))
                        .setPathType(LinkPathType.ABSOLUTE)
                        .build()));
    }

    private Optional<String> resolveUrl(final String toResolve) {
        String resolved = null;
        try {
            resolved = CrawlUrlFixer.fixUrlWithRewriting(
                    toResolve,
                    config.getCrawlConfig(),
                    config.getCrawlConfig().getMaxUrlLength(),
                    config.getUrlRewritingConfig());
        } catch (final URISyntaxException e) {
            logger.warn("Failed to create crawlable URL from '{}'", toResolve, e);
        }
        // Empty when CrawlUrlFixer throws URISyntaxException or returns null.
        return Optional.ofNullable(resolved);
    }

}
