package seo.spider.seoelements;

/**
 * Filter whose key comes from the source, while matching depends only on the data item.
 */
public final class KeyedSeoElementFilter implements SeoElementFilter {

    private id1434253325 source;

    public KeyedSeoElementFilter(id1434253325 source) {
        this.source = source;
    }

    @Override
    public boolean matches(uk.co.mivotor.seospider.data.id995128248 data) {
        // The cast fails at runtime unless the data is also of the cast type.
        return seo.spider.spider.id1498844128.id142006137((uk.co.mivotor.seospider.data.id911857524) data);
    }

    @Override
    public SeoElementFilterKey key() {
        return source.id1879221382();
    }

}
