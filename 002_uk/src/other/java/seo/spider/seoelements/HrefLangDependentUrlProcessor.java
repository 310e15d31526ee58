/*
 * Adapts a generic row processor to hreflang data. The constructor prefixes the tab name and
 * stores a link predicate. processRow and processAll copy the given hreflang rows into a fresh
 * list before handing them to the inherited id1986286646 overloads. The overrides supply the two
 * link lists for a row and decide, link by link, whether the predicate accepts the id476788963
 * built from that row and link.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id769725354;
import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

public final class HrefLangDependentUrlProcessor extends id1986286646 {
    /**
     * Set once in the constructor and tested for each link in the per-link override.
     */
    private Predicate<id476788963> filter;

    public HrefLangDependentUrlProcessor(final String tabName, final MultiMapId pathColumnName, final id234677204 rows, final Predicate<id995128248> shouldCallRowFunction, final id1575318163 spider, final Predicate<id476788963> filter) {
        super("HrefLangDependentUrlProcessor - " + tabName, pathColumnName, rows, shouldCallRowFunction, spider);
        this.filter = filter;
    }

    public final void processRow(final id995128248 row, final List<id769725354> hrefLangRows) {
        this.id1986286646(row, hrefLangRows.stream().collect(Collectors.toList()));
    }

    public final void processAll(final List<id769725354> hrefLangRows) {
        // One copy is shared by all three inherited passes, so they see the same snapshot in the
        // order id1986286646, id142006137, id185793919.
        List collectedLinks = hrefLangRows.stream().collect(Collectors.toList());
        this.id1986286646(collectedLinks);
        this.id142006137(collectedLinks);
        this.id185793919(collectedLinks);
    }

    @Override
    protected final List<id117210739> id406866189(final id995128248 row) {
        return row.id558649308().stream().collect(Collectors.toList());
    }

    @Override
    protected final List<id117210739> id(final id995128248 row) {
        // Resolves a chain of lookups keyed by row.id945878610() and copies the resulting links
        // into a new list.
        return row.id1986286646().id1702790497().id1986286646(row.id945878610()).id1801461608().stream().collect(Collectors.toList());
    }

    @Override
    protected final boolean id1986286646(final id995128248 row, final id117210739 link) {
        // The cast requires every link reaching this check to be an id990626564; any other link
        // type throws ClassCastException.
        final id476788963 hrefLang = id1546695552.id1986286646(row, (id990626564) link);
        return this.filter.test(hrefLang);
    }
}
