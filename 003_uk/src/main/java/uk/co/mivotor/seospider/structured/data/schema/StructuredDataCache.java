/*
 * Builds the structured-data documents for a crawled link and keeps them in a shared LruCache of
 * capacity ten, keyed by the link's URL. On a miss, JSON-LD is parsed from the link's HTML text
 * when that text is non-empty and JSON-LD extraction is enabled. That JSON-LD is merged with the
 * link's other raw documents and passed to StructuredDataProcessor.process; otherwise the raw
 * documents alone go to processRaw. clearCache empties the shared store, so later calls rebuild
 * their entries.
 */
package uk.co.mivotor.seospider.structured.data.schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jsoup.nodes.Document;

import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem;
import uk.co.mivotor.seospider.structured.data.parse.StructuredDataParser;
import uk.co.mivotor.seospider.structured.data.nodes.TripleDocument;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.utils.LruCache;

/** Cache retrieved structured data. */
public final class StructuredDataCache {

  // Use an LruCache so that the cache doesn't just keep growing

  private static final int CACHE_SIZE = 10;

  private static final LruCache<String, List<TripleDocument>> cache = new LruCache<>(CACHE_SIZE);

  /** Returns the structured data for the given data, building it on first request. */
  public final synchronized List<TripleDocument> getStructuredData(AbstractLink data) {
    String target = data.getUrl();

    // The lambda runs only when the URL has no entry, and the list it returns is what gets stored.
    // That list is empty when neither branch below applies.
    return cache.computeIfAbsent(
        target,
        k -> {
          var content = data;
          List<TripleDocument> structuredData = new ArrayList<>();
          Optional<RawStructuredData> rawStructuredData = content.getStructuredData();

          SpiderStructuredDataConfig config =
              content.getOwner().getConfig().getSpiderStructuredDataConfig();
          final String raw = content.getCharset();
          // The string from getCharset is the HTML source. If it is empty, or JSON-LD extraction
          // is off, control falls through to the raw-only branch.
          if (!raw.isEmpty() && config.isExtractJsonLd()) {
            // JSON-LD comes from the HTML, the other formats from the raw data
            Document document = HtmlUtil.parse(raw);
            List<StructuredDataItem> items =
                StructuredDataParser.parseJsonLd(document, content.getUrl(), content);
            if (rawStructuredData.isPresent()) {
              // Raw JSON-LD documents are filtered out because JSON-LD was already taken from the
              // parsed HTML, so the same block is not processed twice.
              items.addAll(
                  rawStructuredData.get().getDocuments().stream()
                      .filter(doc -> doc.getFormat() != NTriplesDocumentFormat.JSONLD)
                      .map(
                          doc ->
                              StructuredDataItem.of(doc.getFormat())
                                  .setParsedContent(doc.getText()))
                      .toList());
            }
            structuredData = StructuredDataProcessor.process(items, config);
          } else if (rawStructuredData.isPresent()) {
            structuredData =
                StructuredDataProcessor.processRaw(
                    rawStructuredData.get().getDocuments(), config);
          }
          return structuredData;
        });
  }

  /** Clears the cache. */
  public final synchronized void clearCache() {
    cache.clear();
  }
}
