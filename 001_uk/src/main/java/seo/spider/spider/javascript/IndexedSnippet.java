/*
 * Pairs a snippet's configuration with its position in the configured snippet list.
 */
package seo.spider.spider.javascript;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;

public record IndexedSnippet(int index, CustomJavaScriptInfo info) {

}
