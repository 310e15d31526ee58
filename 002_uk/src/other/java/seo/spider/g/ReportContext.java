/*
 * Holds the four collaborators a report needs and exposes them, along with several lookups that
 * forward to page together with results. Both filtered-list methods pass the same value that
 * id1434253325() returns. The one-argument form takes its limit from page.id1310657467(), so it
 * matches calling the two-argument form with that limit.
 */
package seo.spider.g;

import java.io.File;
import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;

public abstract class ReportContext {

    private final seo.spider.results.id1801461608 page;
    private final seo.spider.results.id results;
    private final uk.co.mivotor.utils.M.id1986286646 output;
    private final id489604646 category;

    /**
     * page and results must be non-null, and a null fails fast with NullPointerException at
     * construction. output and category are stored unchecked, so a null output fails only later,
     * when id1986286646() dereferences it.
     */
    protected ReportContext(seo.spider.results.id1801461608 page, seo.spider.results.id results,
            uk.co.mivotor.utils.M.id1986286646 output, id489604646 category) {
        this.page = Objects.requireNonNull(page);
        this.results = Objects.requireNonNull(results);
        this.output = output;
        this.category = category;
    }

    public final File id1986286646() {
        return output.id1986286646();
    }

    public final uk.co.mivotor.utils.M.id1986286646 id142006137() {
        return output;
    }

    public final id489604646 id185793919() {
        return category;
    }

    public final seo.spider.results.id1801461608 id406866189() {
        return page;
    }

    public uk.co.mivotor.seospider.data.id995128248 id1986286646(String urlString) {
        return page.id1986286646(urlString, results);
    }

    public final seo.spider.results.id406866189 id() {
        return page.id1986286646(results);
    }

    public final uk.co.mivotor.seospider.J.id234677204 id1986286646(int pageLimit, SeoElementFilterKey key) {
        return page.id1986286646(pageLimit, uk.co.mivotor.seospider.k.id406866189.id1986286646(results), key);
    }

    public final uk.co.mivotor.seospider.J.id234677204 id1986286646(SeoElementFilterKey key) {
        return page.id1986286646(page.id1310657467(), uk.co.mivotor.seospider.k.id406866189.id1986286646(results), key);
    }

    public final seo.spider.results.id id234677204() {
        return results;
    }

    public final seo.spider.seoelements.id695894389 id1434253325() {
        return uk.co.mivotor.seospider.k.id406866189.id1986286646(results);
    }

    /**
     * Calls id(), and so page.id1986286646(results), on every call; nothing is cached here.
     */
    public final boolean id247932021() {
        return id().id1432038781().id572566409().id1986286646();
    }
}
