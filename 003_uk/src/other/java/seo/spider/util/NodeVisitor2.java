/*
 * Per-element hooks on the converter, both doing nothing by default.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

interface NodeVisitor2 {
    default void head(HtmlToPlainText converter, Element element) {}
    default void tail(HtmlToPlainText converter, Element element) {}
}
