/*
 * A row for one response code URL direction under an SEO element, labelled with the direction's
 * localised and dev names and holding the filter key it applies.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.ResponseCodeUrlDirection;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.ui.ElementIds;

public final class ResponseCodeFilterItem extends AbstractMetric {
    private final SeoElementFilterKey filterKey;

    public ResponseCodeFilterItem(AbstractSeoElement parent, SeoElementFilterKey filterKey,
                                  ResponseCodeUrlDirection direction) {
        super(direction.getLocalizedName(), direction.getDevName(), parent);
        this.filterKey = filterKey;
    }

    @Override
    final String getValueText() {
        return ElementIds.seoElement(getDevName());
    }

    /**
     * Applying this row selects the stored filter key on the element panel.
     */
    @Override
    final void applyFilter(SeoElementPanel panel) {
        panel.selectFilter(filterKey);
    }

    /**
     * Null, so this row gives no text for a missing value.
     */
    @Override
    final String getNoValueText() {
        return null;
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }
}
