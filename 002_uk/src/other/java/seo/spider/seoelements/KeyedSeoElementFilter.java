/*
 * Adapts a wrapped source to the filter contract: the key is read from the source, and matching
 * casts each link to a page record for a static response check.
 */
package seo.spider.seoelements;

public final class KeyedSeoElementFilter implements SeoElementFilter {

    private id1434253325 source;

    public KeyedSeoElementFilter(id1434253325 source) {
        this.source = source;
    }

    @Override
    public boolean matches(uk.co.mivotor.seospider.data.AbstractLink data) {
        return seo.spider.spider.ResponseChecks.id142006137((uk.co.mivotor.seospider.data.PageRecord) data);
    }

    @Override
    public SeoElementFilterKey key() {
        return source.id1879221382();
    }

}
