/*
 * Chooses the localized message that the View Source pane shows when it has nothing to display.
 * getPlaceholder covers stored original HTML and PDF, and getPdfPlaceholder checks only the
 * rendered-HTML storage setting. Both methods first branch on how many links are selected. For
 * exactly one link, the result depends on that link's content checks, what the crawl config
 * stores, the selected view type and RowMatcher. Each message is translated once into a static
 * string and shared by all calls.
 */
package seo.spider.ui.markdown;

import java.util.List;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.spider.ResponseChecks;
import seo.spider.ui.RowMatcher;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Selects the placeholder shown on the View Source overlay's empty state, given the current source
 * selection and the crawl's source-storage configuration.
 */
final class ViewSourcePlaceholders {
    /**
     * These lookups run once, when the class is initialized, and every call returns the same
     * strings.
     */
    private static final String NOT_CONFIGURED_HTML = Messages.translate("configuration.spider.extraction.html.not_configured");
    private static final String NOT_CONFIGURED_PDF = Messages.translate("configuration.spider.extraction.pdf.not_configured");
    private static final String NOT_CONFIGURED_HTML_PDF = Messages.translate("configuration.spider.extraction.html_pdf.not_configured");
    private static final String NOT_CONFIGURED_RENDERED_HTML = Messages.translate("configuration.spider.extraction.rendered_html.not_configured");
    private static final String NO_VISIBLE_CONTENT = Messages.translate("details.source.placeholder.novisiblecontent");
    private static final String NO_SOURCE = Messages.translate("details.source.placeholder.nosource");
    /**
     * Two-part messages are joined with the platform line separator, so they show as two lines.
     */
    private static final String NO_SOURCE_URL_NOT_CRAWLED = NO_SOURCE
            + System.lineSeparator()
            + Messages.translate("details.placeholder.urlnotcrawled");
    private static final String PDF_NOT_HTML = Messages.translate("details.placeholder.pdf_not_html")
            + System.lineSeparator()
            + Messages.translate("details.placeholder.select_visible_content");
    private static final String PDF_NOT_APPLICABLE = Messages.translate("details.source.placeholder.pdf.not_applicable");
    private static final String PDF_NO_VISIBLE_CONTENT = Messages.translate("details.source.placeholder.pdf.novisiblecontent");
    private static final String MULTIPLE_SELECTED = Messages.translate("details.placeholder.multipleselected");
    private static final String NONE_SELECTED = Messages.translate("details.placeholder.noneselected");

    /**
     * With exactly one link, that link is cast to PageRecord, so any other subtype throws
     * ClassCastException. For any other count, only the storage settings matter. For example, 3
     * links with HTML stored give MULTIPLE_SELECTED, 0 links with PDF stored give NONE_SELECTED,
     * and 0 or several links with neither stored give NOT_CONFIGURED_HTML_PDF.
     */
    static String getPlaceholder(final List<AbstractLink> links, final SpiderCrawlConfig spiderCrawlConfig, final ViewSourceType selectedType) {
        final boolean htmlStored = spiderCrawlConfig.getStoreOriginalHtml();
        final boolean pdfStored = spiderCrawlConfig.getStorePdf();
        final boolean sourceCodeStored = htmlStored || pdfStored;
        return switch (links.size()) {
            case 1:
                final AbstractLink link = links.get(0);
                final boolean link_xml = ResponseChecks.isXmlContent((PageRecord) link);
                final boolean link_pdf = ResponseChecks.isXmlContent2((PageRecord) link);
                yield ViewSourcePlaceholders.getPlaceholder(htmlStored, pdfStored, selectedType, link, link_xml, link_pdf);
            // Handles both an empty list and several links. The size check inside tells the two
            // apart.
            default:
                if (sourceCodeStored) {
                    if (links.size() > 1) {
                        yield MULTIPLE_SELECTED;
                    } else {
                        yield NONE_SELECTED;
                    }
                } else {
                    yield  NOT_CONFIGURED_HTML_PDF;
                }
        };
    }

    /**
     * The first check that matches wins, so a storage setting missing for the link's type is
     * reported before the view type or RowMatcher is considered. For example, with link_pdf true,
     * pdfStored false and htmlStored true, the result is NOT_CONFIGURED_PDF even when VISIBLE_TEXT
     * is selected. When no check matches, NO_SOURCE is returned.
     */
    private static String getPlaceholder(final boolean htmlStored, final boolean pdfStored,
            final ViewSourceType selectedType, final AbstractLink link, final boolean link_xml,
            final boolean link_pdf) {
        final boolean hasContentToShow = htmlStored || pdfStored;
        String url_source_code_not_stored = NO_SOURCE;
        if (link_xml && !htmlStored) {
            url_source_code_not_stored = NOT_CONFIGURED_HTML;
        } else if (link_pdf && !pdfStored) {
            url_source_code_not_stored = NOT_CONFIGURED_PDF;
        } else if (!hasContentToShow) {
            url_source_code_not_stored = NOT_CONFIGURED_HTML_PDF;
        } else if (selectedType == ViewSourceType.VISIBLE_TEXT) {
            // This is the same test that produced link_pdf. When it holds, the PDF-specific
            // wording is chosen.
            url_source_code_not_stored = ResponseChecks.isXmlContent2((PageRecord) link)
                    ? PDF_NO_VISIBLE_CONTENT
                    : NO_VISIBLE_CONTENT;
        } else if (link_pdf && selectedType == ViewSourceType.RAW_HTML) {
            url_source_code_not_stored = PDF_NOT_HTML;
        } else if (!RowMatcher.matches(link)) {
            url_source_code_not_stored = NO_SOURCE_URL_NOT_CRAWLED;
        }
        return url_source_code_not_stored;
    }

    /**
     * Same structure as getPlaceholder, but based only on whether rendered HTML is stored. A
     * single link that passes isXmlContent2 gets PDF_NOT_APPLICABLE before storage is checked.
     * Example: one link failing that test, rendered HTML stored, RAW_HTML selected and RowMatcher
     * matching gives NO_SOURCE.
     */
    static String getPdfPlaceholder(final List<AbstractLink> links,
            final SpiderCrawlConfig spiderCrawlConfig, final ViewSourceType selectedContentType) {
        final boolean renderedHtmlStored = spiderCrawlConfig.getStoreRenderedHtml();

        return switch (links.size()) {
            case 1:
                final AbstractLink link = links.get(0);
                final boolean isPdf = ResponseChecks.isXmlContent2((PageRecord) link);
                {
                    if (isPdf) {
                        yield PDF_NOT_APPLICABLE;
                    } else if (!renderedHtmlStored) {
                        yield NOT_CONFIGURED_RENDERED_HTML;
                    } else if (selectedContentType == ViewSourceType.VISIBLE_TEXT) {
                        yield NO_VISIBLE_CONTENT;
                    } else if (!RowMatcher.matches(link)) {
                        yield NO_SOURCE_URL_NOT_CRAWLED;
                    } else {
                        yield NO_SOURCE;
                    }
                }
            // Covers zero or several links. If rendered HTML is not stored, the count makes no
            // difference.
            default:
                if (renderedHtmlStored) {
                    if (links.size() > 1) {
                        yield MULTIPLE_SELECTED;
                    } else {
                        yield NONE_SELECTED;
                    }
                } else {
                    yield NOT_CONFIGURED_RENDERED_HTML;
                }
        };
    }
}
