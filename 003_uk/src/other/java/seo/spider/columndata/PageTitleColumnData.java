/*
 * Comparison column showing the page title from the crawl picked by the DiffType, labelled with
 * that type's label plus the translated page title text.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PageTitleColumnData extends AbstractColumnDataBase {

    private static final String pageTitleLabel = Messages.translate("table.column.parity_page_title");

    public PageTitleColumnData(CrawlContext model, DiffType crawlStorage) {
        super(model, crawlStorage, crawlStorage.name() + "PageTitle", crawlStorage.getLabel()
                + " " + pageTitleLabel, 400);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink p) {
        String v = null;

        AbstractLink ent;
        // If lookupRecord returns null, the cell value stays null rather than becoming an empty
        // string.
        if ((ent = lookupRecord(p)) != null) {
            v = ent.getPageTitle();
        }

        return v;
    }

}
