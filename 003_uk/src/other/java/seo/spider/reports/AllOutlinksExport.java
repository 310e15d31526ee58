/*
 * Bulk export of all outlinks, covering every response code, built on ColumnFilter with a message
 * key as its title.
 */
package seo.spider.reports;

import seo.spider.seoelements.SeoElementFilterKey;

@SuppressWarnings("unused")
public final class AllOutlinksExport extends ColumnFilter {
    public AllOutlinksExport() {
        super(SeoElementFilterKey.RESPONSE_CODE_ALL);
    }

    @Override
    public final LinkDirection getLinkType() {
        return LinkDirection.OUTLINKS;
    }

    @Override
    protected final String getTitle() {
        return "menu.bulkexport.alloutlinks";
    }
}
