/*
 * A report element for the incoming links that match one filter key. Both labels are built from
 * the "label.inlinks" message key combined with a value from the filter key. The page list comes
 * from a crawl query with that key and is wrapped read-only. Every predicate override returns
 * true, and the type is INLINKS.
 */
package seo.spider.g;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.q.id499292051;

/**
 * Manages access to the incoming links for a page
 */
public final class InlinksElement implements id489249162 {
    private final SeoElementFilterKey filterKey;

    public InlinksElement(final SeoElementFilterKey filterKey) {
        this.filterKey = filterKey;
    }

    /**
     * A null key gives an empty Optional here, but the two label methods dereference filterKey, so
     * they need it non-null.
     */
    @Override
    public final Optional<SeoElementFilterKey> id185793919() {
        return Optional.ofNullable(filterKey);
    }

    @Override
    public final String id() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("label.inlinks", filterKey.id1491090013());
    }

    @Override
    public final String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("label.inlinks", filterKey.id1986286646());
    }

    @Override
    public final List<id995128248> id1986286646(final id1801461608 crawl, final id view, final id499292051 monitor) {
        // Wrapped read-only, so callers cannot change the returned list.
        return Collections.unmodifiableList(
                crawl.id1986286646(
                        crawl.id1310657467(),
                        uk.co.mivotor.seospider.k.id406866189.id1986286646(view),
                        filterKey
                ).id185793919()
        );
    }

    @Override
    public final boolean id1986286646(final id1801461608 crawl, final id view, final id117210739 data) {
        return true;
    }

    @Override
    public final id1066605186 id1986286646() {
        return id1066605186.INLINKS;
    }

    @Override
    public final boolean id142006137() {
        return true;
    }

    /**
     * Every column value is accepted.
     */
    @Override
    public final boolean id1986286646(final id1887808913 c) {
        return true;
    }

    /**
     * Every link type value is accepted.
     */
    @Override
    public final boolean id1986286646(final id1666320373 t) {
        return true;
    }
}
