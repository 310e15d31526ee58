/*
 * Turns crawled HTML into jsoup documents, plain text or Markdown, and strips script or style
 * blocks from raw strings. The cleaning parse overloads all go through one private parse that
 * builds the document and then runs prepareDocument, so the element-list cleaner and the mode
 * filters finish before any text or Markdown conversion sees the tree. The single-argument parse
 * skips that cleaning.
 */
package seo.spider.util;

import static uk.co.mivotor.seospider.dom.AnchorUnwrapper.unwrapBlockChildren;

import org.apache.commons.lang3.RegExUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import seo.spider.config.CrawlerMode;
import seo.spider.config.HtmlElementListsConfig;
import seo.spider.config.MarkdownConfig;
import uk.co.mivotor.seospider.htmlfilter.HtmlElementCleaner;
import uk.co.mivotor.seospider.markdown.ConfigBuilder;
import uk.co.mivotor.seospider.markdown.ConversionOption;
import uk.co.mivotor.seospider.markdown.MarkdownConverter;
import uk.co.mivotor.seospider.markdown.MarkdownRenderer;

public final class HtmlUtil {
    /**
     * Uses the default element lists and, through the next overload, an empty base URL.
     */
    public static Document parse(final CrawlerMode crawlerMode, final String html) {
        return parse(crawlerMode, html, HtmlElementListsConfig.DEFAULT);
    }

    public static Document parse(final CrawlerMode crawlerMode, final String html,
                                 final HtmlElementListsConfig htmlElementListsConfig) {
        return parse(crawlerMode, html, htmlElementListsConfig, "");
    }

    private static Document parse(final CrawlerMode crawlerMode, final String html,
                        final HtmlElementListsConfig htmlElementListsConfig, final String baseUrl) {
        return prepareDocument(parseDocument(html, false, baseUrl), crawlerMode, htmlElementListsConfig);
    }

    /**
     * Parses without the cleaner or mode filters, so noscript and template elements stay in the
     * tree.
     */
    public static Document parse(final String html) {
        return parseDocument(html, false, "");
    }

    /**
     * Every caller here turns pretty printing off, so serialising the document does not reindent
     * it.
     */
    public static Document parseDocument(final String html, final boolean prettyPrint, final String baseUrl) {
        final var document = Jsoup.parse(html, baseUrl);
        document.outputSettings().prettyPrint(prettyPrint);
        return document;
    }

    public static String toText(final String html, final CrawlerMode crawlerMode,
                                final HtmlElementListsConfig htmlElementListsConfig,
                                final boolean preserveWhitespace, final boolean stripLeading) {
        // Width is fixed at 80 here, and only the title part of the result is returned, so the
        // collected links are dropped.
        return toTitledList(html, crawlerMode, htmlElementListsConfig, preserveWhitespace, stripLeading, 80).getTitle();
    }

    public static TitledList toTitledList(final String html, final CrawlerMode crawlerMode,
                                          final HtmlElementListsConfig htmlElementListsConfig,
                                          final boolean preserveWhitespace, final boolean stripLeading,
                                          final int maxWidth) {
        final var document = parse(crawlerMode, html, htmlElementListsConfig);
        return new HtmlToTextConverter(document)
                .setPreserveWhitespace(preserveWhitespace)
                .setStripLeading(stripLeading)
                .setMaxWidth(maxWidth)
                .convert();
    }

    /**
     * Converts raw HTML into a Markdown string.
     */
    public static String toMarkdown(final String html, final CrawlerMode crawlerMode,
                                    final HtmlElementListsConfig htmlElementListsConfig,
                                    final MarkdownConfig markdownConfig,
                                    final String baseUrl) {
        // The caller's base URL reaches the parser here, unlike the text conversions, which parse
        // with an empty one.
        final var document = parse(crawlerMode, html, htmlElementListsConfig, baseUrl);
        final var mdConfig = new ConfigBuilder();

        // Hidden elements are left out unless the config asks for them; this is the only option
        // set on the builder.
        if (markdownConfig.isIncludeHiddenElements()) {
            mdConfig.withFlag(ConversionOption.INCLUDE_HIDDEN_ELEMENTS);
        }

        final var config = mdConfig.build();
        var markdownConverter = new MarkdownConverter(config);
        var markdownRenderer = new MarkdownRenderer();

        // Anchors are unwrapped with the same built config before conversion, so the converter
        // sees the restructured tree.
        var md = markdownConverter.convert(unwrapBlockChildren(document, config));
        return markdownRenderer.render(md);
    }

    public static String extractText(final Element element) {
        // Removes every "<::before>" and "<::after>" marker from the element's combined text.
        return RegExUtils.removePattern(element.text(), "<::(before|after)>");
    }

    public static String stripScripts(final String html) {
        return stripTags(html, "script");
    }

    public static String stripStyles(final String html) {
        return stripTags(html, "style");
    }

    /**
     * Strips every occurrence of the specified tag together with its contents,
     * up to the first matching end tag. If the end tag is missing, everything
     * from the start tag to the end of the input is dropped.
     */
    private static String stripTags(final String html, final String tag) {
        // Null and empty input are returned unchanged.
        if (html == null || html.isEmpty()) {
            return html;
        }
        final var openTag = "<" + tag;
        final var closeTag = "</" + tag;
        final var out = new StringBuilder(html.length());
        var pos = 0;
        var done = false;
        // Each pass copies text up to the next start tag and then skips past the closing bracket
        // of the following end tag. For "a<script>x</script>b" the start tag is found at 1 and "a"
        // is copied. The end tag at 10 closes at 18, so pos becomes 19 and the next pass copies
        // "b", giving "ab".
        while (!done) {
            final var openIndex = indexOfIgnoreCase(html, openTag, pos);
            if (openIndex < 0) {
                out.append(html, pos, html.length());
                done = true;
                continue;
            }

            out.append(html, pos, openIndex);
            // The search starts at the start tag, so the first end tag after it wins even if
            // another start tag sits in between.
            final var closeIndex = indexOfIgnoreCase(html, closeTag, openIndex);
            if (closeIndex < 0) {
                done = true;
                continue;
            }

            final var closeEnd = html.indexOf('>', closeIndex);
            // An end tag with no closing bracket also drops the rest of the input.
            if (closeEnd < 0) {
                done = true;
                continue;
            }

            pos = closeEnd + 1;
        }

        return out.toString();
    }

    private static int indexOfIgnoreCase(final String html, final String needle, final int from) {
        int result = -1;
        // Case is ignored through regionMatches. The method returns -1 when from is past last,
        // which includes a needle longer than the input.
        final var last = html.length() - needle.length();
        for (var i = from; i <= last && result < 0; i++) {
            if (html.regionMatches(true, i, needle, 0, needle.length())) {
                result = i;
            }
        }

        return result;
    }

    /**
     * Applies shared preprocessing steps before conversions, such as hidden element
     * metadata and render-mode filtering.
     */
    private static Document prepareDocument(final Document document, final CrawlerMode crawlerMode,
                                            final HtmlElementListsConfig htmlElementListsConfig) {
        // The cleaner edits the document in place before the mode filters run, and the same
        // instance is returned.
        new HtmlElementCleaner(document, htmlElementListsConfig).traverseDocument();
        applyRenderFilters(crawlerMode, document);
        return document;
    }

    private static void applyRenderFilters(final CrawlerMode crawlerMode, final Document document) {
        // noscript elements are dropped only in RENDER mode; template elements are removed in
        // every mode.
        if (crawlerMode == CrawlerMode.RENDER) {
            removeNoscript(document);
        }

        removeTemplates(document);
    }

    private static void removeNoscript(final Document document) {
        document.getElementsByTag("noscript").remove();
    }

    private static void removeTemplates(final Document document) {
        document.getElementsByTag("template").remove();
    }
}
