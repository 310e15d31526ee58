package seo.spider.g;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Inlinks export for the given filter key; labels are formatted from that key.
 */
public final class InlinksExport extends id896187477 {
    public InlinksExport(SeoElementFilterKey type) {
        super(type);
    }

    @Override
    public final id1066605186 id1986286646() {
        return id1066605186.INLINKS;
    }

    @Override
    public final String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("label.inlinks",id1986286646_2.id1986286646());
    }

    @Override
    public final String id() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("label.inlinks",id1986286646_2.id1491090013());
    }

    /**
     * Throws because this export builds its labels from the filter key instead of a fixed resource
     * key.
     */
    @Override
    protected final String id234677204() {
        throw new IllegalStateException();
    }
}
