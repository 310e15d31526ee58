package seo.spider.columndata;

import java.util.List;

/**
 * Validity of the HTML hreflang at the given zero-based index; names and titles use index plus
 * one.
 */
public final class HreflangLanguageCodeValidColumn extends HreflangLanguageCodeColumn {
    public HreflangLanguageCodeValidColumn(final int index) {
        super(index, "HTML hreflang " + (index + 1) + " Language Code Valid",
            Messages.getString("table.column.html_hreflang_language_code_validation", index + 1),
            Messages.getString("table.column.html_hreflang_language_code_validation_basename"));
    }

    @Override
    protected List<HreflangEntry> getHreflangs(final CrawlUrl url) {
        // Reads the hreflangs found in the page HTML.
        return url.getHtmlHreflangs();
    }
}
