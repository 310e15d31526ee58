/*
 * Pulls structured data out of a parsed HTML page and attaches it to the crawl result, handling
 * each enabled format in turn. JSON-LD script blocks are converted one by one into items: their
 * errors go to the result's error message setter and their N-Triples go into a raw data holder.
 * Microdata and RDFa are parsed from the whole page HTML. The raw data holder is created on the
 * result only when the first document is added. An exception in the microdata or RDFa step is
 * logged and recorded without stopping the remaining formats.
 */
package uk.co.mivotor.seospider.structured.data.parse;

import static uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat.JSONLD;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import seo.spider.config.SpiderStructuredDataConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.rdf.ParseError;
import uk.co.mivotor.seospider.structured.data.rdf.ParseResult;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.structured.data.c.Any23Parser;
import uk.co.mivotor.seospider.structured.data.ntriples.rdfa.RdfaExtractor;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class StructuredDataParser {
    private static final Logger LOGGER = LogManager.getLogger(StructuredDataParser.class);

    private StructuredDataParser() {
        // Hides the public declaration
    }

    /**
     * Extracts the Structured Data of the html document in the configured formats and stores it in the AmpResult.
     *
     * @param htmlDocument a html document
     * @param url the url of the html document
     * @param ampResult the AMP validation result
     * @param config the configuration for Structured Data
     */
    public static void extractStructuredData(final Document htmlDocument, final String url, final AmpResult ampResult, final SpiderStructuredDataConfig config) {
        if (config.isExtractJsonLd()) {
            // The result doubles as the link argument here, which parseJsonLd uses only for the
            // URL in its warning log line.
            final List<StructuredDataItem> items = parseJsonLd(htmlDocument, url, ampResult);
            // Error messages are reported before any content is stored. A block flagged by the
            // typed-resource check yields an error-only item followed by a separate item holding
            // its parsed content.
            items.stream()
                 .map(StructuredDataItem::getErrorMessage)
                 .filter(Optional::isPresent)
                 .map(Optional::get)
                 .forEach(ampResult::setStructuredDataParseErrorMessage);
            final List<String> parsedContents = items.stream()
                                                     .map(StructuredDataItem::getParsedContent)
                                                     .filter(Optional::isPresent)
                                                     .map(Optional::get)
                                                     .toList();
            // Each script block becomes its own JSON-LD document, in page order.
            // getOrCreateRawData is called per document, so an empty list leaves the result
            // without a raw data holder.
            parsedContents.forEach(s -> getOrCreateRawData(ampResult, config).addDocument(NTriplesDocumentFormat.JSONLD.createDocument(s)));
        }
        if (config.isExtractMicrodata()) {
            try {
                // Microdata is parsed from the re-serialised whole page, together with every lang
                // attribute value found in it.
                final ParseResult result = Any23Parser.parseMicrodata(collectLanguages(htmlDocument), htmlDocument.html(), url);
                result.getOutput().ifPresent(s -> getOrCreateRawData(ampResult, config).addDocument(NTriplesDocumentFormat.MICRODATA.createDocument(s)));
            } catch (final Exception | StackOverflowError e) {
                LOGGER.warn("Failed to parse MicroData Structured Data: {} [{}]", ampResult.getUrl(), e.getMessage());
                ampResult.setStructuredDataParseErrorMessage(e.getMessage());
            }
        }
        if (config.isExtractRdfa()) {
            try {
                final ParseResult result = RdfaExtractor.extract(htmlDocument.html(), url);
                result.getOutput().ifPresent(s -> getOrCreateRawData(ampResult, config).addDocument(NTriplesDocumentFormat.RDFA.createDocument(s)));
            } catch (final Exception e) {
                // The lambda form defers building the message until warn logging is enabled.
                LOGGER.warn(() -> "Failed to parse RDFa Structured Data: " + ampResult.getUrl() + " [" + e.getMessage() + "]");
                ampResult.setStructuredDataParseErrorMessage(e.getMessage());
            }
        }
    }

    /**
     * Parse and transform JSON-LD script tags into N-Triples.
     *
     * @param html the html to parse
     * @param url of the html
     * @param link a link
     * @return parsed and transformed JSON-LD script tags
     */
    public static List<StructuredDataItem> parseJsonLd(final Document html, final String url, final AbstractLink link) {
        final List<StructuredDataItem> items = new ArrayList<>();
        // Only script elements typed application/ld+json are read, and each of them yields at
        // least one item.
        final Elements jsonLdScripts = html.select("script[type=application/ld+json]");
        for (final Element script : jsonLdScripts) {
            // script.html() gives the block's inner text, which is kept as raw content on every
            // item made from it.
            final String content = script.html();
            try {
                final ParseResult result = uk.co.mivotor.seospider.structured.data.ntriples.jsonld.StructuredDataParser.parseStructuredData(content, url);
                result.getOutput().ifPresentOrElse(
                    nTriples -> {
                        // A graph whose unreferenced single-property subject has only an rdf:type
                        // is flagged, e.g. a JSON-LD object holding just an @type. The converted
                        // content is still stored afterwards.
                        final boolean seemsInvalid = RdfUtils.containsTypedResource(nTriples);
                        if (seemsInvalid) {
                            items.add(StructuredDataItem.of(JSONLD).setRawContent(content).setErrorMessage(Messages.translate("structured_data.parse_error.invalid_jsonld_structure")));
                        }
                        items.add(StructuredDataItem.of(JSONLD).setRawContent(content).setParsedContent(nTriples));
                    },
                    () -> {
                        // When there is no output, the first reported parse error replaces the
                        // generic message, formatted as message (line, column), e.g. Unexpected
                        // token (3, 14).
                        String errorMessage = Messages.translate("structured_data.parse_error.failed_to_parse_jsonld");
                        final Optional<ParseError> firstError = result.getErrors().stream().findFirst();
                        if (firstError.isPresent()) {
                            final ParseError jsonLdError = firstError.get();
                            errorMessage = String.format("%s (%d, %d)", jsonLdError.getMessage(), jsonLdError.getLine(), jsonLdError.getColumn());
                        }
                        items.add(StructuredDataItem.of(JSONLD).setRawContent(content).setErrorMessage(errorMessage));
                        LOGGER.debug("Failed to parse JSON-LD Structured Data: script content could not be parsed");
                    }
                );
            } catch (final Exception e) {
                LOGGER.warn(() -> "Failed to parse JSON-LD Structured Data: " + link.getUrl() + " [" + e.getMessage() + "]");
                // Unexpected exceptions still produce an item, so one bad block does not hide the
                // other blocks from the result.
                items.add(StructuredDataItem.of(JSONLD).setRawContent(content).setErrorMessage(e.getMessage()));
            }
        }
        return items;
    }

    /**
     * Get or create the RawData for the AmpResult
     *
     * @param ampResult the AMP validator result
     * @param config the configuration for Structured Data
     * @return the RawData of the AMP validator result
     */
    private static RawStructuredData getOrCreateRawData(final AmpResult ampResult, final SpiderStructuredDataConfig config) {
        // Reuses the result's existing holder when one is present. Otherwise it creates one from
        // the config and stores it on the result before returning it, so later calls share it.
        return ampResult.getStructuredData().orElseGet(() -> {
            final RawStructuredData data = new RawStructuredData(config);
            ampResult.setRawStructuredData(data);
            return data;
        });
    }

    /**
     * Collect all language tags in the document
     *
     * @param html the html document to scan for language tags
     * @return all detected language tags in the document
     */
    private static List<String> collectLanguages(final Document html) {
        // Walks every element in document order and keeps each non-empty lang value, so a repeated
        // language appears more than once. jsoup's attr returns an empty string when the attribute
        // is absent.
        final List<String> languages = new ArrayList<>();
        for (final Element element : html.getAllElements()) {
            // looking for <tag lang="en" />
            final String language = element.attr("lang");
            if (!language.isEmpty()) {
                languages.add(language);
            }
        }
        return languages;
    }

}
