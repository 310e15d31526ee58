package seo.spider.seoelements;

import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Filters out fonts from the list.
 *
 */
public final class ElementKeyFilter implements SeoElementFilter {
    /**
     * The element owning this item.
     */
    private AbstractSeoElement2 owner;

    /**
     * Creates an {@code ElementKeyFilter}.
     *
     * @param owner the element.
     */
    public ElementKeyFilter(final AbstractSeoElement2 owner) {
        this.owner = owner;
    }

    /**
     * Font data matches, and it is listed under the owning element's element key.
     */
    @Override
    public final boolean matches(final AbstractCacheableData data) {
        return ContentTypeChecks.isFont(data);
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return owner.getElementKey();
    }
}
