/*
 * Columns that report whether the language code of the hreflang entry at one 0-based position on a
 * page is valid. The concrete form reads its entries from the page's id716821529(). The abstract
 * form returns a translated valid or invalid message, or an empty string when the page has fewer
 * entries than the position.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public final class HreflangLanguageCodeColumn extends HreflangColumn {

	/**
	 * index+1 turns the 0-based position into the number shown to users, so index 0 is titled
	 * hreflang 1.
	 */
	public HreflangLanguageCodeColumn(int index) {
		super(index, "Sitemap hreflang " + (index+1) + " Language Code Valid", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.sitemap_hreflang_language_code_validation", index+1), uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.sitemap_hreflang_language_code_validation_basename"));
	}

	@Override
	protected List<id990626564> getHreflangs(id995128248 dbPage) {
		return dbPage.id716821529();
	}
}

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
