package seo.spider.g;

/** Report Result Set that also carries a context */
public final class ContextualResultSet extends id1702790497 {

    /**
     * Set once at construction. getContext() returns this same instance.
     */
    private final id860702184 context;

    /**
     * All arguments except context go to the parent unchanged.
     */
    public ContextualResultSet(final id860702184 context, final seo.spider.results.id1801461608 spiderResults, final seo.spider.results.id results,
                                                     final uk.co.mivotor.utils.M.id1986286646 pageSize, final id489604646 preFilterEntities) {
        super(spiderResults, results, pageSize, preFilterEntities);

        this.context = context;
    }

    public final id860702184 getContext() {
        return context;
    }

}
