/*
 * Turns one crawled PDF into a PdfReaderResults. The input stream is buffered up to the crawl's
 * size limit and loaded with PDFBox. The document's title, keywords and metadata, the URI links on
 * each page and the body text statistics are then copied into the results, each gated by a crawl
 * config flag. Link URLs are grouped per page, resolved by a LinkResolver built once in the
 * constructor, and stored as outbound links tagged with their page number. The results object is a
 * field, so calling parse twice on one instance adds to the same lists.
 */
package uk.co.mivotor.seospider.pdf;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.text.PDFTextStripper;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.Spider;

import uk.co.mivotor.seospider.ReadabilityScorer;
import uk.co.mivotor.seospider.TextStatistics;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.linkresolver.LinkResolver;
import uk.co.mivotor.seospider.linkresolver.LinkResolverBuilder;
import uk.co.mivotor.seospider.linkresolver.UrlResolver;
import uk.co.mivotor.seospider.data.PdfInfo;
import uk.co.mivotor.seospider.data.PdfLink;
import uk.co.mivotor.seospider.data.PdfLinkBuilder;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.urlops.UrlUtils;

public class PdfParser {

    private static final Logger LOG = LogManager.getLogger(PdfParser.class);

    /**
     * Single result object that parseDocument fills and returns; it is never reset between calls.
     */
    private final PdfReaderResults                         results      = new PdfReaderResults();
    private final String                                   url;
    private final SpiderConfig                             config;
    private final File                                     file;
    private final LinkResolver                             linkResolver;

    public PdfParser(String theSourceURI, SpiderConfig theConfig, File theFile, Spider theSpider) {
        url = theSourceURI;
        config = theConfig;
        file = theFile;
        // Resolver fixed to this PDF's URL so relative link targets resolve against it; scope
        // comes from the spider and the remaining options from the crawl and URL rewriting config.
        linkResolver = new LinkResolverBuilder(new SfUri(theSourceURI)).crawlerMode(theConfig.getCrawlConfig().getCrawlerMode())
                .scopeResolver(theSpider)
                .rewriteConfig(theConfig.getUrlRewritingConfig())
                .resolveRelative(true)
                .allowNonHttp(theConfig.getCrawlConfig().getCrawlFragmentIdentifiers())
                .allowEscapedAjax(theConfig.getCrawlConfig().getCrawlInvalidLinks())
                .allowUnparseable(theConfig.getCrawlConfig().getStoreUncrawlableLinks())
                .build();
    }

    public final PdfReaderResults parse(final InputStream theInputStream) throws IOException {
        // The whole PDF is held in memory, capped at the configured maximum page size, so the same
        // bytes can be loaded by PDFBox and later written out by saveToFile.
        final byte[] lData = BoundedReader.readBytes(theInputStream, config.getCrawlConfig().getMaxPageSizeBytes());
        return parseDocument(lData);
    }

    private PdfReaderResults parseDocument(final byte[] bytes) throws IOException {
        // try-with-resources closes the document even if extraction throws; a load failure
        // propagates as IOException to the caller of parse.
        try (final PDDocument lDocument = Loader.loadPDF(bytes)) {
            // Extract title/keywords from document information.
            final PDDocumentInformation lInfo = lDocument.getDocumentInformation();
            final String lTitle = lInfo.getTitle();
            // Null or empty titles are skipped, but keywords are stored even when empty.
            if (lTitle != null && !lTitle.isEmpty()) {
                results.getTitles().add(lTitle);
            }
            final String lKeywords = lInfo.getKeywords();
            if (lKeywords != null) {
                results.setKeywords(lKeywords);
            }

            if (config.getCrawlConfig().getExtractPdfInfo()) {
                // Document info
                final int lPages = lDocument.getNumberOfPages();
                final String lSubject = Objects.toString(lInfo.getSubject(), "");
                final String lAuthor = Objects.toString(lInfo.getAuthor(), "");
                // Missing creation or modification dates become empty strings through formatDate.
                final String lCreated = formatDate(lInfo.getCreationDate());
                final String lModified = formatDate(lInfo.getModificationDate());
                results.setPdfInfo(new PdfInfo(lPages, lSubject, lAuthor, lCreated, lModified));
            }

            // Links
            if (config.getCrawlConfig().getExtractPdfLinks()) {
                // Annotations
                int i = 0;
                // Page numbers start at 1; pageNumber is a final copy of the counter so the link
                // lambdas can capture it.
                for (PDPage page : lDocument.getPages()) {
                    i++;
                    final int pageNumber = i;

                    List<LinkEntry> linkEntries = new ArrayList<>();

                    // Each URI-bearing annotation gets a random UUID key that ties its rectangle
                    // region to the text later read for it; LinkedHashMap keeps annotation order,
                    // which the grouping below depends on.
                    Map<String, PDAnnotation> annotationMap = new LinkedHashMap<>();
                    // Get widget and link annotations for page (linkAnnotations)
                    List<PDAnnotation> pdAnnotationList = page.getAnnotations();
                    pdAnnotationList.forEach(a -> {
                        PDActionURI uriAction = getUriAction(a);
                        if (uriAction != null) {
                            annotationMap.put(UUID.randomUUID().toString(), a);
                        }
                    });

                    RegionTextSource textSource;

                    // With link text turned off, no regions are measured and NoRegionText serves
                    // as the text source.
                    if (!config.getCrawlConfig().getExtractPdfLinkText()) {
                        textSource = new NoRegionText();
                    } else {
                        Map<String, Rectangle2D.Double> pageAreas = new LinkedHashMap<>();

                        PDRectangle cropBox = page.getCropBox();
                        final double cropX = cropBox.getLowerLeftX();
                        final double cropY = cropBox.getLowerLeftY();
                        final double cropH = cropBox.getHeight();
                        annotationMap.forEach((key, a) -> {
                            // Converts PDF user space, with y measured upward, to an area measured
                            // from the top-left of the crop box. For example, with the crop box at
                            // (0,0) and height 842, an annotation with lower-left x 100 and
                            // upper-right y 800 gives x 99 and y 42.
                            PDRectangle rectangle = a.getRectangle();

                            // Extract rectangle position details
                            final double x = rectangle.getLowerLeftX() - cropX - 1; // offset by 1pt
                            // PDFBox gives Y co-ordinates from bottom of PDF (flipped)
                            final double y = cropH - (rectangle.getUpperRightY() - cropY);
                            final double w = rectangle.getWidth();
                            final double h = rectangle.getHeight();

                            // Record a region
                            pageAreas.put(key, new Rectangle2D.Double(x, y, w, h));
                        });

                        // Fill region text
                        RegionTextSource pageTextSource = new PdfRegionText();
                        // All regions must be registered before extractRegions reads the page.
                        pageAreas.forEach(pageTextSource::addRegion);

                        // Extract the text from regions
                        pageTextSource.extractRegions(page);

                        textSource = pageTextSource;
                    }

                    annotationMap.forEach((key, a) -> {
                        PDActionURI uriAction = getUriAction(a);
                        if (uriAction != null) {
                            // Found a URI in the action
                            final String uri = uriAction.getURI();
                            // URI actions without a URI are dropped; the URL is trimmed before
                            // grouping.
                            if (uri != null) {
                                final String url = uri.trim();

                                // Extract link text.
                                final String linkText = textSource.getTextForRegion(key).trim();

                                linkEntries.add(new LinkEntry(url, linkText));
                            }
                        }
                    });
                    // End Annotations

                    List<LinkEntry> entries = new ArrayList<>();

                    // Merges runs of consecutive entries that share a URL and have
                    // case-insensitively different text. For example,
                    // (u,"Read"),(u,"more"),(v,"x") yields (u,"Read more") and (v,"x"). Entries
                    // (u,"a"),(u,"A") stay as two separate links. An empty list yields nothing.
                    String currentUrl = null; // Tracks the current group's URL
                    String currentLinkText = null; // Tracks the current combined link text

                    for (int j = 0; j < linkEntries.size(); j++) {
                        if (currentUrl == null) {
                            // Initialize the first URL and Link Text
                            currentUrl = linkEntries.get(j).url;
                            currentLinkText = linkEntries.get(j).linkText;
                        }
                        int next = j + 1;
                        if (next < linkEntries.size()) {
                            String nextUrl = linkEntries.get(next).url;
                            String nextLinkText = linkEntries.get(next).linkText;
                            if (currentUrl.equals(nextUrl) && !currentLinkText.equalsIgnoreCase(nextLinkText)) {
                                // Same URL and distinct link text, append to the current group
                                // Combine link texts without comparing overlaps

                                String separator = "";
                                // add a space where link text isn't wholly a url e.g. attachments
                                if (!UrlUtils.isHttpOrHttps(currentLinkText)) {
                                    separator = " ";
                                }
                                currentLinkText = String.join(separator, List.of(currentLinkText, nextLinkText)).trim();
                                LOG.debug("Overlapping links: currentUrl={}, currentLinkText={}", currentUrl, currentLinkText);
                            } else {
                                // URL or link text is unique, flush the current group
                                LOG.debug("Flush: currentUrl={}, currentLinkText={}", currentUrl, currentLinkText);
                                entries.add(new LinkEntry(currentUrl, currentLinkText));
                                currentUrl = null; // Reset for the next group
                            }
                        }
                    }
                    // Add the last group if not already added
                    if (currentUrl != null) {
                        LOG.debug("Final flush: currentUrl={}, currentLinkText={}", currentUrl, currentLinkText);
                        entries.add(new LinkEntry(currentUrl, currentLinkText));
                    }
                    // Each grouped link gets a scheme if it lacks one and is then resolved; links
                    // the resolver rejects are only logged at debug level.
                    entries.forEach(e -> {
                        final String linkUrl = e.getUrl();
                        final String linkText = e.getLinkText();
                        // PDFBox may give us a URL without a scheme
                        linkResolver.resolve(ensureScheme(linkUrl))
                                .map(UrlResolver::link)
                                .ifPresentOrElse(p -> {
                                    // The element path is the translated page label plus the
                                    // 1-based page number, and the note carries the link text.
                                    PdfLink lPdfLink = new PdfLinkBuilder().setEncodedSource(url)
                                            .setPathInfo(p)
                                            .setNote(linkText)
                                            .setElementPath(Messages.translate("linkpath.pdf.page") + " " + pageNumber)
                                            .setCrawlable()
                                            .build();
                                    LOG.debug("Adding link {}", lPdfLink);
                                    results.getOutboundLinks().add(lPdfLink);
                                }, () -> LOG.debug("Ignoring PDF link to {}", linkUrl));
                    });
                }
            }

            // Text content, word count & readability stats
            if (config.getCrawlConfig().getExtractPdfInfo()) {
                // Full-text extraction depends on the PDF info flag. The word count is stored only
                // under its own flag, and content and readability are set only when at least one
                // word was found.
                final PDFTextStripper lStripper = new PDFTextStripper();
                final String text = lStripper.getText(lDocument);
                final int lWordCount = TextStatistics.countWords(text);
                if (config.getCrawlConfig().getExtractWordCount()) {
                    results.setWordCount(lWordCount);
                }
                if (lWordCount > 0) {
                    results.setContent(text);
                    if (config.getCrawlConfig().getCalculateReadability()) {
                        results.setReadabilityStats(ReadabilityScorer.scoreText(text));
                    }
                }
            }

            // Writes the original bytes, not a re-saved document, while the document is still
            // open.
            saveToFile(bytes);

        }

        return results;
    }

    private static String ensureScheme(String value) {
        String result = value;
        try {
            URI uri = new URI(value);
            if (uri.getScheme() == null) {
                result = "https://" + value;
            }
        } catch (URISyntaxException e) {
            // Do nothing
        }
        return result;
    }

    /**
     * A write failure is logged and does not fail the parse; nothing is written when no file was
     * given or PDF info extraction is off.
     */
    private void saveToFile(final byte[] content) {
        if (file != null && config.getCrawlConfig().getExtractPdfInfo()) {
            // Save the content to a file
            try (final FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(content);
            } catch (final IOException e) {
                LOG.warn("Save failed: {}", file, e);
            }
        }
    }

    /**
     * Formats the calendar's instant in the JVM default time zone with no offset. A new
     * SimpleDateFormat is created per call, so no formatter is shared between threads.
     */
    private static String formatDate(final Calendar theCalendar) {
        String lString = "";
        if (theCalendar != null) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            lString = sdf.format(theCalendar.getTime());
        }
        return lString;
    }

    /**
     * Only link and widget annotations whose action is a URI action qualify; any other annotation
     * or action type, such as an in-document jump, returns null and is ignored.
     */
    private static PDActionURI getUriAction(PDAnnotation a) {
        PDActionURI uriAction = null;
        if (a instanceof PDAnnotationLink linkAnnotation) {
            final PDAction action = linkAnnotation.getAction();
            if (action instanceof PDActionURI) {
                uriAction = (PDActionURI) action;
            }
        }
        if (a instanceof PDAnnotationWidget) {
            PDAnnotationWidget widgetAnnotation = (PDAnnotationWidget) a;
            final PDAction action = widgetAnnotation.getAction();
            if (action instanceof PDActionURI) {
                uriAction = (PDActionURI) action;
            }
        }
        return uriAction;
    }
}
