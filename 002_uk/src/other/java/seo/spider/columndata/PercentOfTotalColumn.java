/*
 * Supplies a Double column giving a row's share of a total. The value comes from a calculator held
 * by the row's context.
 */
package seo.spider.columndata;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.O.id1434253325;
import uk.co.mivotor.seospider.data.id995128248;

public final class PercentOfTotalColumn extends id406866189 {

    public PercentOfTotalColumn() {
        super("% of Total", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.percent_of_total"), 100);
    }

    @Override
    public final Class<?> id1986286646() {
        return Double.class;
    }

    public static Double percentOfTotal(id995128248 row) {
        final SpiderConfigPersistableState cfg = row.id1986286646().id1432038781();
        final boolean usePageQueue = cfg.id142006137().id896187477();
        final id1434253325 totalCalculator = row.id1986286646().id995128248();

        // With the configuration flag cleared, the result is null and the calculator is not
        // consulted. Otherwise the calculator receives a value taken from the configuration along
        // with the row.
        return usePageQueue ? totalCalculator.id1986286646(cfg.id572566409().id142006137(), row) : null;
    }

    /**
     * The instance hook delegates to the static method so other code can compute the same value
     * without a column object.
     */
    @Override
    protected final Object id1986286646(id995128248 row) {
        return percentOfTotal(row);
    }
}
