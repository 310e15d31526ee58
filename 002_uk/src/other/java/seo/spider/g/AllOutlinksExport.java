/*
 * Declares a bulk export that covers every response code, reports links in the OUTLINKS direction
 * and supplies its own menu message key.
 */
package seo.spider.g;

import seo.spider.seoelements.SeoElementFilterKey;

public final class AllOutlinksExport extends id896187477 {
    public AllOutlinksExport() {
        super(SeoElementFilterKey.RESPONSE_CODE_ALL);
    }

    @Override
    public final id1066605186 id1986286646() {
        return id1066605186.OUTLINKS;
    }

    @Override
    protected final String id234677204() {
        return "menu.bulkexport.alloutlinks";
    }
}
