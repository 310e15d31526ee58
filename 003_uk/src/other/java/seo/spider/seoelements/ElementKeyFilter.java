package seo.spider.seoelements;

import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

/**
 * Filters out fonts from the list.
 *
 */
public final class ElementKeyFilter implements FilterRule {
    /**
     * The element owning this item.
     */
    private AbstractPageSpeedFilter owner;

    /**
     * Creates an {@code ElementKeyFilter}.
     *
     * @param owner the element.
     */
    public ElementKeyFilter(final AbstractPageSpeedFilter owner) {
        this.owner = owner;
    }

    /**
     * Font data matches, and it is listed under the owning element's element key.
     */
    @Override
    public final boolean matches(final AbstractLink data) {
        return ResponseChecks.isPdf(data);
    }

    @Override
    public final SeoElementFilterKey getKey() {
        return owner.getElementKey();
    }
}
