/*
 * Single-method contract that turns a crawled item's stored content into the text to display under
 * a given crawl configuration.
 */
package seo.spider.ui.source;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Format an HTML source.
 */
@FunctionalInterface
public interface SourceFormatter {
  String get(SpiderConfig config, String content,
             AbstractCacheableData data);
}
