/*
 * Defines validity columns for hreflang language codes. One reads the HTTP hreflang entries from
 * record.id476788963, and the other reads the HTML entries from url.getHtmlHreflangs. Both take a
 * zero-based index and pass it on, while showing it plus one in the column id and label.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public final class HreflangLanguageCodeValidColumn extends id499292051 {

    public HreflangLanguageCodeValidColumn(int i) {
        // Index 0 gives the translation argument 1, so users see the first entry numbered one
        // while the base class reads list position 0.
        super(i, "HTTP hreflang " + (i + 1) + "Language Code Valid",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_hreflang_language_code_validation", i + 1),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.http_hreflang_language_code_validation_basename"));
    }

    @Override
    protected final List<id990626564> id142006137(id995128248 record) {
        return record.id476788963();
    }
}

public final class HreflangLanguageCodeValidColumn extends HreflangLanguageCodeColumn {
    public HreflangLanguageCodeValidColumn(final int index) {
        super(index, "HTML hreflang " + (index + 1) + " Language Code Valid",
            Messages.getString("table.column.html_hreflang_language_code_validation", index + 1),
            Messages.getString("table.column.html_hreflang_language_code_validation_basename"));
    }

    @Override
    protected List<HreflangEntry> getHreflangs(final CrawlUrl url) {
        return url.getHtmlHreflangs();
    }
}
