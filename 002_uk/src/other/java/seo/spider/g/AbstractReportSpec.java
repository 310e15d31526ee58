/*
 * Base report definition holding an optional filter key plus the column and option sets a report
 * uses. The two membership checks answer directly from those sets. Both title methods resolve the
 * key from the subclass's getTitleKey(), each through a different lookup.
 */
package seo.spider.g;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;

public abstract class AbstractReportSpec implements id489249162 {

    protected final SeoElementFilterKey filterKey;
    private final Set<id1887808913> columns;
    private final Set<id1666320373> options;

    AbstractReportSpec(SeoElementFilterKey filterKey,
                       EnumSet<id1887808913> columns,
                       EnumSet<id1666320373> options) {
        this.filterKey = filterKey;
        this.columns = columns;
        this.options = options;
    }

    @Override
    public final Optional<SeoElementFilterKey> id185793919() {
        // A null filterKey gives an empty Optional.
        return Optional.ofNullable(filterKey);
    }

    @Override
    public final boolean id1986286646(id1887808913 column) {
        return columns.contains(column);
    }

    @Override
    public final boolean id1986286646(id1666320373 option) {
        return options.contains(option);
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(getTitleKey());
    }

    @Override
    public String id() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137(getTitleKey());
    }

    protected abstract String getTitleKey();

}
