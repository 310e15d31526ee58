/*
 * Extracts JSON-LD, Microdata and RDFa from a parsed HTML page, each only when its configuration
 * flag is on, and stores the resulting N-Triples documents on the crawled URL. JSON-LD goes
 * through extractJsonLd, which turns each script block into builders that carry either parsed JSON
 * or an error message. Microdata and RDFa are read from the whole page HTML together with the
 * page's lang values. All three formats add to the single RawStructuredData that
 * getOrCreateRawData attaches to the URL on first use, and failures are passed to the URL as
 * response messages instead of being thrown.
 */
package uk.co.mivotor.seospider.structured.data.extract;

import static uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat.JSONLD;
import static uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat.MICRODATA;
import static uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat.RDFA;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import seo.spider.config.SpiderStructuredDataConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocument;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.schema.ParseError;
import uk.co.mivotor.seospider.structured.data.schema.ParseResult;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataReader;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;

public final class StructuredDataParser {

    private static final Logger logger = LogManager.getLogger(StructuredDataParser.class);
    private StructuredDataParser() {

    }

    public static void parseStructuredData(Document document, String url, MemorySpiderURL memorySpiderURL, SpiderStructuredDataConfig structuredDataConfiguration) {
        if (structuredDataConfiguration.getExtractJsonLd()) {
            // Error builders and label builders are handled separately: every error is passed to
            // setResponseMessage in list order, and then every label is parsed as JSON-LD and
            // added as a document.
            List<StructuredDataBuilder> builders = extractJsonLd(document, url, memorySpiderURL);
            builders.stream()
                .map(StructuredDataBuilder::getError)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .forEach(memorySpiderURL::setResponseMessage);

            List<String> labels = builders.stream()
                .map(StructuredDataBuilder::getLabel)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .toList();
            // Raw data is created only when there is a label to add, so this step gives no
            // structured data to a page whose JSON-LD all failed to parse.
            labels.forEach(label -> getOrCreateRawData(memorySpiderURL, structuredDataConfiguration)
                    .addDocument(JSONLD.parse(label)));
        }

        if (structuredDataConfiguration.getExtractMicrodata()) {
            try {
                StructuredDataReader.parseMicrodata(collectLangs(document), document.html(), url)
                    .getJson().ifPresent(json -> {
                        NTriplesDocument document1 = MICRODATA.parse(json);
                        RawStructuredData structuredData = getOrCreateRawData(memorySpiderURL, structuredDataConfiguration);
                        structuredData.addDocument(document1);
                    });
            } catch (final Exception | StackOverflowError e) {
                logger.warn("Failed to parse MicroData Structured Data: {} [{}]", memorySpiderURL.getAltText(), e.getMessage());
                memorySpiderURL.setResponseMessage(e.getMessage());
            }
        }

        if (structuredDataConfiguration.getExtractRdfa()) {
            try {
                StructuredDataReader.parseRdfa(collectLangs(document), document.html(), url)
                    .getJson().ifPresent(json -> {
                        NTriplesDocument document1 = RDFA.parse(json);
                        RawStructuredData structuredData = getOrCreateRawData(memorySpiderURL, structuredDataConfiguration);
                        structuredData.addDocument(document1);
                    });
            } catch (final Exception e) {
                logger.warn(() -> "Failed to parse RDFa Structured Data: " + memorySpiderURL.getAltText() + " [" + e.getMessage() + "]");
                memorySpiderURL.setResponseMessage(e.getMessage());
            }
        }
    }

    public static List<StructuredDataBuilder> extractJsonLd(Document document, String url, AbstractCacheableData data) {
        List<StructuredDataBuilder> builders = new ArrayList<>();
        // Every matching script yields at least one builder, and each builder is keyed by the raw
        // script text; a page with no such scripts gives an empty list.
        for (Element element : document.select("script[type=application/ld+json]")) {
            String content = element.html();
            try {
                ParseResult parseResult = StructuredDataReader.parseJsonLd(content, url);
                parseResult.getJson().ifPresentOrElse(json -> {
                    // JSON that passes hasSingleTypedResource gets an error builder and then still
                    // a label builder, so that one script produces two entries.
                    if (StructuredDataUtils.hasSingleTypedResource(json)) {
                        builders.add(StructuredDataBuilder.of(JSONLD)
                            .setKey(content)
                            .setError("Invalid JSON-LD data structure"));
                    }
                    builders.add(StructuredDataBuilder.of(JSONLD)
                        .setKey(content)
                        .setLabel(json));
                },
                () -> {
                    String message = "Failed to parse JSON-LD data";
                    Optional<ParseError> error = parseResult.getErrors().stream().findFirst();
                    if (error.isPresent()) {
                        var val = error.get();
                        message = String.format("%s (%d, %d)", val.getMessage(), val.getLine(), val.getColumn());
                    }

                    builders.add(StructuredDataBuilder.of(JSONLD)
                        .setKey(content)
                        .setError(message));

                    logger.debug("Failed to parse JSON-LD Structured Data: script content could not be parsed");
                });

            } catch (final Exception e) {
                // An exception from one script is logged and turned into an error builder, so the
                // later scripts are still processed.
                logger.warn(() -> "Failed to parse JSON-LD Structured Data: " + data.getAltText() + " [" + e.getMessage() + "]");
                builders.add(StructuredDataBuilder.of(JSONLD)
                    .setKey(content)
                    .setError(e.getMessage()));
            }
        }
        return builders;
    }

    private static RawStructuredData getOrCreateRawData(MemorySpiderURL spiderURL, SpiderStructuredDataConfig config) {
        // The raw data already on the URL is reused, so documents from all three formats build up
        // in one instance; the first call stores a new one.
        return spiderURL.getStructuredData().orElseGet(() -> {
            RawStructuredData rawData = new RawStructuredData(config);
            spiderURL.setStructuredData(rawData);
            return rawData;
        });
    }

    private static List<String> collectLangs(final Document document) {
        final List<String> languages = new ArrayList<>();
        // Gathers the lang attribute of every element in document order and keeps duplicates;
        // jsoup's attr returns an empty string when the attribute is absent, so those elements are
        // skipped.
        for (final Element element : document.getAllElements()) {
            final String lang = element.attr("lang");
            if (!lang.isEmpty()) {
                languages.add(lang);
            }
        }
        return languages;
    }
}
