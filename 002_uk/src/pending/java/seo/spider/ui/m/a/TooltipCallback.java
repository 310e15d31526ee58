package seo.spider.ui.m.a;

/**
 * Cell callback that gives each String cell a tooltip holding its own text.
 */
final class TooltipCallback<T> implements uk.co.mivotor.utils.V.j.id1432038781<T, String> {
    @Override
    public final void id1986286646(final uk.co.mivotor.utils.V.j.id1491090013 cell) {
        CellTooltips.install(cell);
    }
}
