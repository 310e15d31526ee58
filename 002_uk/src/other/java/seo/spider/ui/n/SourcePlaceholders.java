/*
 * Picks the message shown in the original-source and rendered-source panes when they have nothing
 * to display. It works from the selected items, three crawl flags read from the config, and the
 * view mode. Both methods follow one pattern. With exactly one item, they walk an ordered chain of
 * checks where the first match wins and NO_SOURCE is the fallback. With any other count, they
 * report missing configuration first, then multiple or no selection. All messages are translated
 * once, when the class is initialised.
 */
package seo.spider.ui.n;

import java.util.List;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.spider.id1498844128;
import seo.spider.ui.id615660173;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

public final class SourcePlaceholders {

    private static final String HTML_NOT_CONFIGURED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.extraction.html.not_configured");
    private static final String PDF_NOT_CONFIGURED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.extraction.pdf.not_configured");
    private static final String HTML_PDF_NOT_CONFIGURED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.extraction.html_pdf.not_configured");
    private static final String RENDERED_HTML_NOT_CONFIGURED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.extraction.rendered_html.not_configured");
    private static final String NO_VISIBLE_CONTENT = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.placeholder.novisiblecontent");
    private static final String NO_SOURCE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.placeholder.nosource");
    /**
     * Joins two messages with the platform line separator, so the pane shows them on two lines.
     */
    private static final String URL_NOT_CRAWLED =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.placeholder.nosource") + System.lineSeparator() +
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.urlnotcrawled");
    private static final String PDF_NOT_HTML_OR_SELECT =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.pdf_not_html") + System.lineSeparator() +
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.select_visible_content");
    private static final String PDF_NOT_APPLICABLE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.placeholder.pdf.not_applicable");
    private static final String PDF_NO_VISIBLE_CONTENT = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.source.placeholder.pdf.novisiblecontent");
    private static final String MULTIPLE_SELECTED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.multipleselected");
    private static final String NONE_SELECTED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected");

    /**
     * selection must not be null. Its size decides the branch, so a list of two items never
     * reaches the per-item checks even when one of them is a PDF.
     */
    public static String htmlPlaceholder(final List<id995128248> selection,
                                         final SpiderCrawlConfig config,
                                         final id406866189 viewMode) {
        final boolean htmlCrawled = config.id1847847967();
        final boolean pdfCrawled = config.id716821529();
        final boolean htmlOrPdfCrawled = htmlCrawled || pdfCrawled;
        final int selectionSize = selection.size();

        // Example: one item with isPdf true and isHtml false, the PDF flag on and mode RAW_HTML.
        // Both config checks pass over it and the mode is not VISIBLE_TEXT, so the result is
        // PDF_NOT_HTML_OR_SELECT.
        if (selectionSize == 1) {
            final id995128248 current = selection.get(0);
            final boolean isHtml = id1498844128.id1986286646((id911857524) current);
            final boolean isPdf = id1498844128.id142006137((id911857524) current);
            final boolean isHtmlOrPdfCrawled = htmlCrawled || pdfCrawled;

            String message = NO_SOURCE;
            // Config checks come before mode checks, so an item whose type is not enabled gets a
            // not-configured message whatever the mode.
            if (isHtml && !htmlCrawled) {
                message = HTML_NOT_CONFIGURED;
            } else if (isPdf && !pdfCrawled) {
                message = PDF_NOT_CONFIGURED;
            } else if (!isHtmlOrPdfCrawled) {
                message = HTML_PDF_NOT_CONFIGURED;
            } else if (viewMode == id406866189.VISIBLE_TEXT) {
                message = id1498844128.id142006137((id911857524) current) ? PDF_NO_VISIBLE_CONTENT : NO_VISIBLE_CONTENT;
            } else if (isPdf && viewMode == id406866189.RAW_HTML) {
                message = PDF_NOT_HTML_OR_SELECT;
            } else if (!id615660173.id1986286646(current)) {
                message = URL_NOT_CRAWLED;
            }
            return message;
        }
        // For zero or several items, missing HTML and PDF configuration outranks the selection
        // message.
        if (!htmlOrPdfCrawled) {
            return HTML_PDF_NOT_CONFIGURED;
        }
        if (selectionSize > 1) {
            return MULTIPLE_SELECTED;
        }
        return NONE_SELECTED;
    }

    /**
     * Follows the same pattern as htmlPlaceholder but uses the rendered flag alone. PDFs are
     * tested first, so a PDF gets PDF_NOT_APPLICABLE even when rendering is not configured.
     */
    public static String renderedHtmlPlaceholder(final List<id995128248> selection,
                                                 final SpiderCrawlConfig config,
                                                 final id406866189 viewMode) {
        final boolean renderedHtmlCrawled = config.id558649308();
        final int selectionSize = selection.size();

        if (selectionSize == 1) {
            final id995128248 current = selection.get(0);
            final boolean isPdf = id1498844128.id142006137((id911857524) current);
            final boolean isRendered = renderedHtmlCrawled;

            String message = NO_SOURCE;
            if (isPdf) {
                message = PDF_NOT_APPLICABLE;
            } else if (!isRendered) {
                message = RENDERED_HTML_NOT_CONFIGURED;
            } else if (viewMode == id406866189.VISIBLE_TEXT) {
                message = NO_VISIBLE_CONTENT;
            } else if (!id615660173.id1986286646(current)) {
                message = URL_NOT_CRAWLED;
            }
            return message;
        }
        // Example: with no items selected, rendering off gives RENDERED_HTML_NOT_CONFIGURED and
        // rendering on gives NONE_SELECTED.
        if (!renderedHtmlCrawled) {
            return RENDERED_HTML_NOT_CONFIGURED;
        }
        if (selectionSize > 1) {
            return MULTIPLE_SELECTED;
        }
        return NONE_SELECTED;
    }
}
