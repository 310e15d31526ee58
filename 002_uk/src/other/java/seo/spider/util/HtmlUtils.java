/*
 * Turns raw HTML into a jsoup Document ready for analysis and into plain text. Every parse path
 * goes through parseDocument(html, prettyPrint), then prepareDocument runs a config-driven pass
 * over the tree and strips unwanted elements. extractText parses and prepares the same way, then
 * hands the document to TextExtractor with the chosen flag and line width. getText works on an
 * already parsed element and only cleans the marker strings out of its text.
 */
package seo.spider.util;

import org.apache.commons.lang3.RegExUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import seo.spider.config.CrawlerMode;
import seo.spider.config.HtmlElementListsConfig;

public final class HtmlUtils {

    public static Document parseDocument(
            final CrawlerMode crawlerMode,
            final String html) {
        // Uses the shared default list configuration when the caller gives none.
        return parseDocument(crawlerMode, html, HtmlElementListsConfig.id1986286646);
    }

    public static Document parseDocument(
            final CrawlerMode crawlerMode,
            final String html,
            final HtmlElementListsConfig htmlListsConfig) {
        // Pretty printing is switched off inside this call, so later output keeps the page's own
        // whitespace.
        Document document = parseDocument(html, false);

        return prepareDocument(
                document,
                crawlerMode,
                htmlListsConfig
        );
    }

    public static Document parseDocument(final String html, final boolean prettyPrint) {
        Document document = Jsoup.parse(html);
        // Turned off so that serialising the document does not reflow or re-indent the markup.
        document.outputSettings().prettyPrint(false);
        return document;
    }

    public static String extractText(
            final String html,
            final CrawlerMode crawlerMode,
            final HtmlElementListsConfig htmlListsConfig,
            final boolean outputFlag) {
        // Wraps at 80 columns and returns only the text part of the richer result.
        return extractText(html, crawlerMode, htmlListsConfig, outputFlag, 80).id1986286646();
    }

    public static id1088717679 extractText(
            final String html,
            final CrawlerMode crawlerMode,
            final HtmlElementListsConfig htmlListsConfig,
            final boolean outputFlag,
            final int lineWidth) {
        final Document document = parseDocument(
                crawlerMode,
                html,
                htmlListsConfig
        );
        // The extractor reads the prepared document, so noscript and template content removed
        // earlier never reaches the text.
        TextExtractor textExtractor = new TextExtractor(document);
        return textExtractor
                .outputFlag(outputFlag)
                .lineWidth(lineWidth)
                .build();
    }

    // Element text with the "<::before>" and "<::after>" markers removed

    public static String getText(final Element element) {
        String text = element.text();
        // element.text() already joins and normalises whitespace, so only the literal markers are
        // taken out, e.g. "a<::before>b" becomes "ab".
        return RegExUtils.removePattern(
                text,
                "<::(before|after)>"
        );
    }

    private static Document prepareDocument(final Document document,
                                            final CrawlerMode crawlerMode,
                                            final HtmlElementListsConfig htmlListsConfig) {
        // The configured element lists are applied before removal, so that pass still sees
        // noscript and template elements.
        new uk.co.mivotor.seospider.s.id185793919(document, htmlListsConfig).id1986286646();
        removeUnwanted(crawlerMode, document);
        return document;
    }

    private static void removeUnwanted(final CrawlerMode crawlerMode, final Document document) {
        // noscript is dropped only in RENDER mode; in other modes its content stays in the
        // document.
        if (crawlerMode == CrawlerMode.RENDER) {
            removeNoscript(document);
        }
        // Template content is removed in every mode.
        removeTemplates(document);
    }

    private static void removeNoscript(final Document document) {
        document.getElementsByTag("noscript").remove();
    }

    private static void removeTemplates(final Document document) {
        document.getElementsByTag("template").remove();
    }
}
