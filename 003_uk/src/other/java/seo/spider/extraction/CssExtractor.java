/*
 * Runs CSS selector queries against a page parsed once with jsoup and returns the matches as
 * strings. extract passes a non-empty query to selectElements, which reads either the named
 * attribute or, when no attribute is given, the content chosen by the data type through
 * ElementContentReader. validate checks only the selector syntax, by running the query on an empty
 * document, so it needs no page content.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.select.Selector.SelectorParseException;

import seo.spider.config.ExtractionConfigStatus;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import uk.co.mivotor.seospider.messages.Messages;

public class CssExtractor implements Extractor {
    private static final Logger logger = LogManager.getLogger(CssExtractor.class);
    /**
     * Parsed once in the constructor and reused by every extract call on this instance.
     */
    private final Document document;
    private final String url;

    public CssExtractor(String rawHtml, String url) {
        document = Jsoup.parse(rawHtml);
        this.url = url;
    }
    
    @Override
    public final List<String> extract(String cssQuery, DataType dataType, String attribute, int maxResultCount) {
        List<String> result = new ArrayList<>();
        // An empty query yields an empty list without touching the document.
        if (!cssQuery.isEmpty()) {
            result = selectElements(cssQuery, dataType, attribute, maxResultCount);
        }
        return result;
    }

    @Override
    public final ExtractionConfigStatus validate(String cssQuery, DataType dataType) {
        ExtractionConfigStatus result = ExtractionConfigStatus.ofValid();
        if (cssQuery.isEmpty()) {
            result = ExtractionConfigStatus.ofInvalid(Messages.get("configuration.custom.extraction.empty_css_path"));
        } else {
            // Selecting against an empty document makes jsoup parse the query, so syntax errors
            // show up as exceptions without needing real page content.
            Document dummy = Jsoup.parse("");
            try {
                @SuppressWarnings("unused")
                Elements dontCare = dummy.select(cssQuery);
            } catch (SelectorParseException | IllegalArgumentException e) {
                result = ExtractionConfigStatus.ofInvalid(e.getLocalizedMessage());
            } catch (Exception ex) {
                result = ExtractionConfigStatus.ofInvalid(Messages.get("configuration.custom.extraction.parsing_error"));
            }
        }
        return result;
    }

    private List<String> selectElements(String cssQuery, DataType dataType, String attribute, int maxResultCount) {
        var result = new ArrayList<String>();
        try {
            Elements elements = document.select(cssQuery);
            logger.debug(() -> "cssQuery: " + cssQuery + ", attribute: " + attribute + " returned " + elements.size() + " results");
            if (!elements.isEmpty()) {
                for (Element element : elements) {
                    String extracted;
                    // jsoup's attr returns an empty string when the attribute is absent, so a
                    // missing attribute still adds an entry.
                    if (attribute.isEmpty()) {
                        ElementContentReader contentReader = new ElementContentReader(dataType, element);
                        extracted = contentReader.getValue();
                    } else {
                        extracted = element.attr(attribute);
                    }

                    result.add(extracted);
                    // The check runs after adding, so a limit of 1 stops after the first match,
                    // and a limit of zero or less still returns one value.
                    if (result.size() >= maxResultCount) {
                        return result;
                    }
                }
            }
        } catch (SelectorParseException | IllegalArgumentException e) {
            logger.debug(() -> "cssQuery: " + cssQuery + " for url: " + url + " produced an exception " + e, e);
        }
        return result;
    }
}
