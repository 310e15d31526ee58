package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Adapts an element to a filter. The test ignores the element and only checks the URL; the element
 * supplies only the key.
 */
public final class FilterAdapter implements id247932021 {
    private id1434253325 element;

    public FilterAdapter(id1434253325 element) {
        this.element = element;
    }

    @Override
    public final boolean id1986286646(id995128248 spiderUrl) {
        return seo.spider.spider.id1498844128.id142006137(spiderUrl);
    }

    @Override
    public final SeoElementFilterKey id1986286646() {
        return element.id117210739();
    }
}
