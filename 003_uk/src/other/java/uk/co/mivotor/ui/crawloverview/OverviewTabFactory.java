/*
 * Picks the tree row strategy for an element group by its type. Response codes, custom JavaScript
 * and accessibility each get their own class, and every other type gets OverviewRowBuilder.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElementGroup;

final class OverviewTabFactory {
    static TreeRowContent create(SeoElementGroup element) {
        switch (element.getType()) {
            case RESPONSE_CODE:
                return new ResponseCodeTreeStrategy();
            case CUSTOM_JAVASCRIPT:
                return new TreeItemFilterAdapter();
            case ACCESSIBILITY:
                return new OverviewTreeBuilder();
            default:
                return new OverviewRowBuilder();
        }
    }
}
