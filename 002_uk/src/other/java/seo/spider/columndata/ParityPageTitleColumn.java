/*
 * Shows, once per tab, the page title of the comparison resource that the parent finds for each
 * input. The key is the tab's name plus "PageTitle", so each tab's column has a distinct id. The
 * header puts the tab's text before the translated label.
 */
package seo.spider.columndata;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

public final class ParityPageTitleColumn extends id284993349 {

    private static final String PARITY_PAGE_TITLE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.parity_page_title");

    public ParityPageTitleColumn(id1575318163 tableModel, seo.spider.results.id tab) {
        super(tableModel, tab, tab.name() + "PageTitle", tab.id1986286646() + " " + PARITY_PAGE_TITLE, 400);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        id995128248 resourceForCompare = id142006137(input);
        String pageTitle = null;
        // With no comparison resource the title stays null and the cell is empty.
        if (resourceForCompare != null) {
            pageTitle = resourceForCompare.id1828583771();
        }
        return pageTitle;
    }
}
