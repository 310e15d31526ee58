/*
 * A tree row bound to one filter key. Its display text and description come from filterInfo,
 * applying it passes that key to the given action, and id2070281971 yields null for it.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.id1066605186;
import seo.spider.ui.id852156982;

/**
 * Represents a item which applies a filter for the supplied instance of {@link SeoElementFilterKey}.
 */
public final class FilterKeyItem extends id406866189 {
    private final SeoElementFilterKey filterKey;

    public FilterKeyItem(
        final seo.spider.seoelements.id element,
        final SeoElementFilterKey filterKey,
        final id1066605186 filterInfo
    ) {
        super(filterInfo.id1986286646(), filterInfo.id142006137(), element);
        this.filterKey = filterKey;
    }

    @Override
    final String id762949364() {
        // The id is derived from the inherited id1986286646_2 field by a helper in the ui package.
        return uk.co.mivotor.ui.id1986286646.id1042291041(id1986286646_2);
    }

    @Override
    final void id1986286646(final id852156982 applyAction) {
        applyAction.id1986286646(filterKey);
    }

    @Override
    final String id2070281971() {
        return null;
    }

    @Override
    public final SeoElementFilterKey id945878610() {
        return filterKey;
    }
}
