/*
 * Routes each extraction setting for one page to an extractor of its type, creates each extractor
 * once and reuses it, and makes sure callers always get at least one entry.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import seo.spider.extraction.CustomExtractionInfo.ExtractionType;
import uk.co.mivotor.seospider.messages.Messages;

public class ExtractionDispatcher {
    public static final String INVALID_CONFIG = Messages.get("configuration.custom.extraction.invalid_config");
    private final Map<ExtractionType, Extractor> extractors = new EnumMap<>(ExtractionType.class);
    private final String url;
    private final String html;
    public ExtractionDispatcher (String link,String rawHtml) {
        url = link;
        html = rawHtml;
    }
    public final List<String> extract(CustomExtractionInfo info, int limit) {
        final ExtractionType type = info.getExtractionType();
        // The CSS and XPath extractors parse the page when created, so caching one per type avoids
        // reparsing for later settings of that type.
        Extractor extractor = extractors.computeIfAbsent(type, key -> type.createExtractor(html, url));

        List<String> result = new ArrayList<>();
        if (info.isValid()) {
            result = extractor.extract(info.getExpression(), info.getDataType(), info.getAttribute(), limit);
            // An empty match list becomes a single empty string.
            if (result.isEmpty())
                result.add("");
        } else {
            result.add(INVALID_CONFIG);
        }
        return result;
    }
   
}
