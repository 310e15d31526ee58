/*
 * Single-method function type that takes a spider config, raw HTML text and a link, and returns a
 * string.
 */
package seo.spider.ui.markdown;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.data.AbstractLink;

@FunctionalInterface
public interface ContentFormatter {
    String get(SpiderConfig config, String rawHtml, AbstractLink link);
}
