/*
 * Parses one PDF with PDFBox and fills a PdfResults with its title, keywords, optional document
 * info, outbound links from URI link and widget annotations, and optionally the full text, word
 * count and readability stats. The InputStream overload reads the bytes under a size cap taken
 * from config and passes them to the byte[] overload. Each page goes through extractLinks, which
 * can read the text under each annotation's rectangle, merges adjacent links to the same URL,
 * normalizes each URL and keeps only those the resolver accepts. Every parse call on one instance
 * adds to the same results object.
 */
package uk.co.mivotor.seospider.G;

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
import java.util.Optional;
import java.util.UUID;

import lombok.SneakyThrows;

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

import seo.spider.config.id1193039905;
import seo.spider.spider.id1801461608;

import uk.co.mivotor.seospider.data.id1066605186;
import uk.co.mivotor.seospider.data.id1248119542;
import uk.co.mivotor.seospider.data.id1913536693;
import uk.co.mivotor.seospider.data.id860702184;

public class PdfLinkExtractor {

    private static final Logger LOG = LogManager.getLogger(PdfLinkExtractor.class);

    private final String url;
    /**
     * Built from the page's own URL and passed to the resolver when each link found in the PDF is
     * checked.
     */
    private final uk.co.mivotor.utils.W.id185793919 urlHelper;
    private final id1193039905 config;
    private final File outputFile;
    private final id1801461608 spider;
    /**
     * Created once per extractor, so a second parse call adds its titles and links to those
     * already held.
     */
    private final PdfResults results = new PdfResults();


    public PdfLinkExtractor(String url, id1193039905 config, File outputFile, id1801461608 spider) {
        this.url = url;
        this.urlHelper = new uk.co.mivotor.utils.W.id185793919(url);
        this.config = config;
        this.outputFile = outputFile;
        this.spider = spider;
    }

    /**
     * The size cap comes from config; PdfBytesReader throws once the stream is longer, before any
     * PDF parsing starts.
     */
    public PdfResults parse(InputStream inputStream) {
        return parse(PdfBytesReader.read(inputStream, config.id247932021().id413753783()));
    }

    /**
     * Lombok rethrows checked exceptions from loading or text stripping without declaring them.
     */
    @SneakyThrows
    public PdfResults parse(byte[] inputStream) {
        // try-with-resources closes the document after text and output are written, even if a step
        // throws.
        try (PDDocument document = Loader.loadPDF(inputStream)) {
            PDDocumentInformation info = document.getDocumentInformation();

            String title = info.getTitle();

            // An empty title is skipped, so titles only ever holds non-empty strings.
            if (title != null && !title.isEmpty()) {
                results.titles().add(title);
            }

            String keywords = info.getKeywords();

            // Without keywords, results keeps its default empty string.
            if (keywords != null) {
                results.setKeywords(keywords);
            }

            // When this flag is off, pdfInfo stays null in the results.
            if (config.id247932021().id531321837()) {
                int numberOfPages = document.getNumberOfPages();

                // A missing subject or author becomes an empty string, and formatDate also maps a
                // missing date to an empty string.
                String subject = Objects.toString(info.getSubject(), "");
                String author = Objects.toString(info.getAuthor(), "");
                String creationDate = formatDate(info.getCreationDate());
                String modificationDate = formatDate(info.getModificationDate());

                id1066605186 pdfInfo = new id1066605186(numberOfPages, subject, author, creationDate, modificationDate);
                results.setPdfInfo(pdfInfo);
            }


            // Process links
            int i = 0;

            // Pages are numbered from 1 in document order, and that number is used in each link's
            // path label.
            for (PDPage page : document.getPages()) {
                i++;
                String pageNumber = String.valueOf(i);

                // Extract links
                extractLinks(page, pageNumber);
            }


            // Word count, content and readability from the full document text
            if (config.id247932021().id716821529()) {
                // The text covers all pages at once, not one page at a time.
                PDFTextStripper stripper = new PDFTextStripper();
                String text = stripper.getText(document);
                int wordCount = uk.co.mivotor.seospider.id142006137.id1986286646(text);

                // The word count is always computed for the content check below, but it is only
                // stored when this second flag is set.
                if (config.id247932021().id1524435892()) {
                    results.setWordCount(wordCount);
                }

                // A document with no words keeps the default empty content and default readability
                // stats.
                if (wordCount > 0) {
                    results.setContent(text);

                    if (this.config.id247932021().id1498844128()) {
                        results.setReadabilityStats(uk.co.mivotor.seospider.id.id1986286646(text));
                    }
                }
            }

            // Runs while the document is still open. It writes the raw bytes, not extracted text,
            // and only under the same flag that gates text extraction.
            saveOutput(inputStream);
        }
        return results;


    }


    private static String normalizeUrl(final String s) {
        var as = s;
        try {
            final var uri = new URI(s);

            if (uri.getScheme() == null) {
                as = "https://" + s;
            }
        } catch (final URISyntaxException e) {
            // Ignore
        }

        return as;
    }


    /**
     * A null outputFile or a disabled flag skips saving, and any existing file is overwritten.
     */
    private void saveOutput(byte[] inputStream) {
        if (outputFile != null && config.id247932021().id716821529()) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                fileOutputStream.write(inputStream);
            } catch (IOException e) {
                // A write failure is logged and does not stop parsing or change the results.
                LOG.warn(() -> "Save failed: " + outputFile, e);
            }
        }
    }


    /**
     * Extracts links from the current {@link PDPage}.
     */
    private void extractLinks(PDPage page, String pageNumber) throws IOException {
        // Runs in three stages: it collects URI annotations under keys, optionally reads the text
        // under each one, and then merges, resolves and records the links.
        List<id406866189> links = new ArrayList<>();
        List<PDAnnotation> annotations = page.getAnnotations();

        Map<String, PDAnnotation> annotationsById = new LinkedHashMap<>();

        // Each URI annotation gets a random key so its text region can be looked up later.
        // LinkedHashMap keeps the page's annotation order, which the merge step depends on.
        annotations.forEach(annotation -> {
            if (uriOf(annotation) != null) {
                String key = UUID.randomUUID().toString();
                annotationsById.put(key, annotation);
            }
        });

        final RegionTextExtractor regionStripper;

        if (config.id247932021().id2025925783()) {
            // Map each annotation's rectangle to a text region.
            Map<String, Rectangle2D> annotationRects = new LinkedHashMap<>();

            PDRectangle cropBox = page.getCropBox();

            // The crop box origin is subtracted so that a page whose crop box does not start at
            // (0,0) still lines up with the text stripper's coordinates.
            double offsetX = cropBox.getLowerLeftX();
            double offsetY = cropBox.getLowerLeftY();
            double pageHeight = cropBox.getHeight();

            annotationsById.forEach((key, annotation) -> {
                PDRectangle rect = annotation.getRectangle();

                // rect uses PDF user space; flip Y to match text-extraction space.
                double x = rect.getLowerLeftX() - offsetX - 1;
                // Example: crop box at (0,0) with height 792 and an annotation with lower-left x
                // 72, upper-right y 712 and height 12 gives x 71, y 80 and h 12, measured from the
                // top.
                double y = pageHeight - (rect.getUpperRightY() - offsetY);
                double w = rect.getWidth();
                double h = rect.getHeight();
                annotationRects.put(key, new Rectangle2D.Double(x, y, w, h));
            });

            // Every region must be added before extractRegions runs once for the page, and
            // getTextForRegion only returns text after that call.
            PdfRegionStripper stripper = new PdfRegionStripper();
            annotationRects.forEach(stripper::addRegion);
            stripper.extractRegions(page);
            regionStripper = stripper;
        } else {
            // With this extractor, every link text below is empty.
            regionStripper = new NoOpRegionExtractor();
        }

        annotationsById.forEach((key, annotation) -> {
            // The URI is looked up again here because only the annotation was stored under each
            // key.
            PDActionURI uri = uriOf(annotation);

            if (uri != null) {
                String anchor = uri.getURI();

                // A URI action with no URI string produces no link.
                if (anchor != null) {
                    anchor = anchor.trim();
                    // The key is the one the region was registered under, so text and URI come
                    // from the same annotation.
                    String linkText = regionStripper.getTextForRegion(key).trim();
                    links.add(new id406866189(anchor, linkText));
                }
            }
        });

        // Merge/combine text of links that are identical, if the link has different text
        List<id406866189> mergedLinks = new ArrayList<>();
        String currentLinkUrl = null;
        String currentLinkText = null;

        // Merges runs of adjacent links that share a URL and differ in text, ignoring case. For
        // example (a,"Read"), (a,"more"), (b,"x") gives (a,"Read more") and (b,"x"). Adjacent
        // links with the same URL and the same text do not merge and are both flushed.
        for (int j = 0; j < links.size(); j++) {
            // Get current link if null
            if (currentLinkUrl == null) {
                currentLinkUrl = links.get(j).id1986286646();
                currentLinkText = links.get(j).id142006137();
            }


            // The last link has no successor, so it stays pending for the final flush.
            if (j + 1 < links.size()) {
                String nextLinkUrl = links.get(j + 1).id1986286646();
                String nextLinkText = links.get(j + 1).id142006137();

                // There are two links that overlap, but with different text, combine the text
                if (currentLinkUrl.equals(nextLinkUrl) && !currentLinkText.equalsIgnoreCase(nextLinkText)) {
                    // The separator is empty or a single space, depending on a helper's test of
                    // the current text. The result is trimmed, so an empty first text leaves only
                    // the second.
                    currentLinkText = String.join(uk.co.mivotor.utils.X.id142006137.id1986286646(currentLinkText) ? "" : " ", List.of(currentLinkText, nextLinkText)).trim();
                    LOG.debug("Overlapping links: currentUrl={}, currentLinkText={}", currentLinkUrl, currentLinkText);
                } else {
                    // we stop at the current link, and flush to the mergedLinks
                    LOG.debug("Flush: currentUrl={}, currentLinkText={}", currentLinkUrl, currentLinkText);
                    // Resetting the URL makes the next iteration start a new run from link j+1.
                    mergedLinks.add(new id406866189(currentLinkUrl, currentLinkText));
                    currentLinkUrl = null;
                }

            }

        }

        // Flush any remaining after removing overlapping links.
        if (currentLinkUrl != null) {
            // Flushes the run that ends at the last link. After an empty list nothing is pending,
            // so nothing is added.
            LOG.debug("Final flush: currentUrl={}, currentLinkText={}", currentLinkUrl, currentLinkText);
            mergedLinks.add(new id406866189(currentLinkUrl, currentLinkText));
        }


        mergedLinks.forEach(link -> {
                    String anchor = link.id1986286646();
                    String linkText = link.id142006137();

                    // Normalizing runs before resolving, so a scheme-less anchor is checked as an
                    // https URL.
                    var normalizedLinkUrl = normalizeUrl(anchor);
                    // An empty result means the link is dropped. The decision uses the page URL
                    // helper, config values and the spider.
                    Optional<id1248119542> optional = uk.co.mivotor.seospider.Q.id185793919.id1986286646(normalizedLinkUrl,
                            urlHelper,
                            config.id1152718549(),
                            config.id247932021().id2127871556(),
                            config.id247932021().id867129116(),
                            spider);

                    if (optional.isPresent()) {
                        // The link records the PDF's own URL, the resolved target, the merged text
                        // and a localized page label followed by the page number.
                        id860702184 pdfLink = new id1913536693()
                                .id1986286646(url)
                                .id142006137(optional.get().id1986286646())
                                .id1986286646(optional.get().id185793919())
                                .id(linkText)
                                .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkpath.pdf.page") + " " + pageNumber)
                                .id185793919();
                        LOG.debug("Adding link {}", pdfLink);
                        results.outboundLinks().id1986286646(pdfLink);
                    } else {
                        LOG.debug("Ignoring PDF link to {}", anchor);
                    }
                }
        );
    }


    private static String formatDate(Calendar date) {
        String formatted = "";

        if (date != null) {
            // A new formatter is made on each call. It formats in the JVM default time zone, not
            // the Calendar's own.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatted = fmt.format(date.getTime());
        }

        return formatted;
    }

    /**
     * Extract the URI from a link or widget annotation, or null if not a URI link.
     */
    private static PDActionURI uriOf(PDAnnotation annotation) {
        PDActionURI uri = null;

        // Only link annotations with a URI action count; other action types yield null.
        if (annotation instanceof PDAnnotationLink link) {
            PDAction action = link.getAction();

            if (action instanceof PDActionURI uriAction)
                uri = uriAction;
        }

        // Widget annotations, such as form buttons, can also carry a URI action and are treated
        // the same way.
        if (annotation instanceof PDAnnotationWidget widget) {
            PDAction action = widget.getAction();

            if (action instanceof PDActionURI uriAction)
                uri = uriAction;
        }

        // null tells callers to skip the annotation.
        return uri;
    }


}
