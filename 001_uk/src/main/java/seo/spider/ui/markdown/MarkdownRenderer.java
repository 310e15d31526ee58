/*
 * Turns Markdown text into a standalone HTML page. Commonmark parses the text with its table and
 * strikethrough extensions, and the renderer escapes embedded HTML and sanitizes URLs. The result
 * is placed in a template along with a restrictive Content-Security-Policy, a stylesheet from the
 * classpath and a link colour rule. The parser and renderer are built once as static fields and
 * reused by every call, while the stylesheet is read again on each call.
 */
package seo.spider.ui.markdown;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.commonmark.Extension;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Renders Markdown source to a complete HTML document for display in the Markdown preview viewer.
 */
public final class MarkdownRenderer {

    private static final Logger logger = LogManager.getLogger(MarkdownRenderer.class);

    /**
     * The same list goes to both the parser and the renderer, so the table and strikethrough nodes
     * the parser creates also have HTML output.
     */
    private static final List<Extension> extensions = List.of(
            TablesExtension.create(),
            StrikethroughExtension.create());

    private static final Parser parser = Parser.builder()
            .extensions(extensions)
            .build();

    /**
     * escapeHtml(true) shows raw HTML written in the Markdown as literal text instead of markup,
     * and sanitizeUrls(true) passes link and image URLs through the library's URL sanitizer.
     */
    private static final HtmlRenderer htmlRenderer = HtmlRenderer.builder()
            .extensions(extensions)
            .escapeHtml(true)
            .sanitizeUrls(true)
            .build();

    private MarkdownRenderer() {
    }

    /**
     * Wraps the supplied Markdown in a complete HTML document.
     *
     * @param markdown the markdown source (may be null)
     * @param linkHexColour CSS colour used for links
     */
    public static String toHtmlDocument(final String markdown, final String linkHexColour) {
        // Null input gives an empty body, but a full document with styles is still returned.
        final String body = markdown == null
                ? ""
                : htmlRenderer.render(parser.parse(markdown));

        // Blocks every kind of resource, including scripts and images, and allows only the inline
        // style block that the template embeds.
        final String contentSecurityPolicy = "default-src 'none'; style-src 'unsafe-inline'";
        final String styles = loadStylesheet();

        // The format arguments follow the order policy, styles, link colour, body. The link rule
        // comes after the stylesheet, so it overrides any equally specific link colour set there.
        return """
           <!DOCTYPE html>
           <html lang="en">
           <head>
           <meta charset="utf-8">
           <meta http-equiv="Content-Security-Policy" content="%s">
           <style>
           %s
           a { color: %s; }
           </style>
           </head>
           <body>
           %s
           </body>
           </html>
           """.formatted(contentSecurityPolicy, styles, linkHexColour, body);
    }

    /**
     * Returns an empty string when the resource is missing or cannot be read. Both cases are only
     * logged, so the page still renders without styling.
     */
    private static String loadStylesheet() {
        String css = "";
        try (InputStream stream = MarkdownRenderer.class.getResourceAsStream("/markdown_preview/markdown_preview.css")) {
            if (stream == null) {
                logger.warn(() -> "No stylesheet at /markdown_preview/markdown_preview.css");
            } else {
                css = IOUtils.toString(stream, StandardCharsets.UTF_8);
            }
        } catch (final IOException e) {
            logger.warn(() -> "Failed to read /markdown_preview/markdown_preview.css: " + e, e);
        }
        return css;
    }
}
