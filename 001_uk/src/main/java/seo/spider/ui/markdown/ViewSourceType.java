package seo.spider.ui.markdown;

import javafx.stage.FileChooser.ExtensionFilter;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.ResponseChecks;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.filechooser.ExtensionFilterFactory;
import uk.co.mivotor.utils.filechooser.FileFilters;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * The content types the View Source pane can render for the selected URL.
 */
public enum ViewSourceType {
    RAW_HTML(
            Messages.translate("details.source.viewsourcetype.raw_html"),
            ViewSourceType::rawHtmlOrEmpty,
            ExtensionFilterFactory.create(UiStrings.translate("file.extension.html"), "*.html"),
            "ace/mode/html"),
    VISIBLE_TEXT(
            Messages.translate("details.source.viewsourcetype.visible_content"),
            ViewSourceType::visibleText,
            FileFilters.txt(),
            "ace/mode/html"),
    MARKDOWN(
            Messages.translate("details.source.viewsourcetype.markdown"),
            ViewSourceType::markdownText,
            ExtensionFilterFactory.create(UiStrings.translate("file.extension.md"), "*.md"),
            "ace/mode/markdown");

    private final String label;
    /**
     * Package-visible so that other classes in this package can call the formatter directly.
     */
    final ContentFormatter formatter;
    private final ExtensionFilter fileFilter;
    private final String aceMode;

    ViewSourceType(String label, final ContentFormatter formatter, final ExtensionFilter fileFilter, final String aceMode) {
        this.label = label;
        this.formatter = formatter;
        this.fileFilter = fileFilter;
        this.aceMode = aceMode;
    }

    /**
     * A user readable name for this type of source code
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Formats the raw html of the link in this content type
     */
    public final String format(final SpiderConfig config, final AbstractLink link) {
        // Every type starts from the link's stored raw HTML; the formatter decides how to present
        // it.
        return formatter.get(config, link.getContentHash(), link);
    }

    /**
     * The chooser filter for files of this type
     */
    public final ExtensionFilter getFileFilter() {
        return fileFilter;
    }

    /**
     * The Ace editor syntax mode for content of this type.
     */
    public final String getAceMode() {
        return aceMode;
    }

    private static String rawHtmlOrEmpty(final SpiderConfig config, final String rawHtml, final AbstractLink link) {
        // For PDFs the raw HTML view is always empty.
        return ResponseChecks.isPdf(link) ? "" : rawHtml;
    }

    private static String visibleText(final SpiderConfig spiderConfig, final String rawHtml, final AbstractLink link) {
        // For a PDF the stored text is returned unfiltered; HTML is passed through the display
        // filters.
        return ResponseChecks.isPdf(link) ? rawHtml : HtmlUtil.toText(rawHtml, spiderConfig.getCrawlConfig().getCrawlerMode(),
                spiderConfig.getContentConfig().getHtmlElementsLists(),
                spiderConfig.getContentConfig().getCheckAltText(),
                spiderConfig.getContentConfig().getIncludeHiddenContent());
    }

    private static String markdownText(final SpiderConfig spiderConfig, final String rawHtml, final AbstractLink link) {
        // Differs from visibleText by converting to Markdown with the Markdown settings, taking the
        // link's URL as the base for relative links.
        return ResponseChecks.isPdf(link) ? rawHtml : HtmlUtil.toMarkdown(rawHtml, spiderConfig.getCrawlConfig().getCrawlerMode(),
                spiderConfig.getContentConfig().getHtmlElementsLists(),
                spiderConfig.getContentConfig().getMarkdown(),
                link.getUrl());
    }
}
