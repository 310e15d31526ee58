package seo.spider.seoelements;

import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Filter rules for the Mobile Usability SEO Element.
 */
public final class MobileUsabilityFilter implements id247932021 {

    private id1434253325 element;

    /**
     * Filter rules for the Mobile Usability SEO Element.
     * @param element The SEO element this filter rule is for
     */
    public MobileUsabilityFilter(id1434253325 element) {
        this.element = element;
    }

    @Override
    public boolean id1986286646(id995128248 md) {
        // A page matches when either id1498844128 check holds.
        return id1498844128.id234677204(md) || id1498844128.id1434253325(md);
    }

    @Override
    public SeoElementFilterKey id1986286646() {
        // The key always comes from the wrapped element.
        return element.id414690076();
    }
}
