package seo.spider.columndata;

import java.util.List;

/**
 * Shows whether the hreflang at a zero-based index has a valid language code.
 */
public abstract class HreflangLanguageCodeColumn extends SpiderColumn {
    private final int index;

    public HreflangLanguageCodeColumn(final int index, final String name, final String title, final String tooltip) {
        super(name, title, tooltip, 400, true);
        this.index = index;
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(final CrawlUrl url) {
        var value = "";
        var hreflangs = getHreflangs(url);
        // No hreflang at this index gives an empty string, not an index error.
        if (index < hreflangs.size()) {
            var hreflang = hreflangs.get(index);
            value = hreflang.isValid()
                ? Messages.getString("hreflang_language_code.valid")
                : Messages.getString("hreflang_language_code.invalid");
        }
        return value;
    }

    protected abstract List<HreflangEntry> getHreflangs(final CrawlUrl url);
}
