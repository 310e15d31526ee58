/*
 * Exposes one column for a single page speed metric when the metric applies to the crawl, and no
 * column otherwise. computeColumns reads the page speed config of the session chosen by the stored
 * diff type. In comparison mode it also reads the configs of the current and previous sessions.
 * The decision is made again on each call, and nothing is written or read for this series when it
 * is serialized.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.SpiderPageSpeedConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.fields.AbstractComputedSeries;
import uk.co.mivotor.seospider.columns.PageSpeedMetricColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldId;

public final class PageSpeedMetricsSource extends AbstractComputedSeries<AbstractLink> {
    private final PageSpeedMetricsItem item;
    private final CrawlContext results;
    private final DiffType context;
    public PageSpeedMetricsSource(final PageSpeedMetricsItem item, final CrawlContext results, final DiffType context) {
        // A column is built here only to supply the base for the superclass.
        super(new PageSpeedMetricColumn(item).getBase());
        this.item = item;
        this.results = results;
        this.context = context;
    }

    @Override protected final List<FieldId> computeColumns() {
        Optional<FieldId> metric = Optional.empty();
        SpiderPageSpeedConfig config = results.getSession(context).getConfig().getPageSpeedConfig();
        // in a crawl comparison the metrics show when either crawl has them enabled
        boolean diffMetricsEnabled = false;
        if (results.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF) {
            CrawlSession current = results.getSession(DiffType.DIFF_CURRENT);
            CrawlSession previous = results.getSession(DiffType.DIFF_PREVIOUS);
            // In comparison mode, either session being enabled is enough, and the per-metric
            // hasMetric check is skipped.
            diffMetricsEnabled = current.getConfig().getPageSpeedConfig().isEnabled()
                    || previous.getConfig().getPageSpeedConfig().isEnabled();
        }
        // Outside comparison mode both conditions must hold, so a config that is enabled but lacks
        // this metric gives no column.
        boolean psiMetricsEnabled = diffMetricsEnabled || (config.isEnabled() && config.hasMetric(item));
        if (psiMetricsEnabled) {
            // The metric's own field id is the key, and the supplier provides a fresh column for
            // it.
            metric = getOrCreateField(item.getFieldId(), () -> new PageSpeedMetricColumn(item)).map(AbstractField::getFieldId);
        }

        return metric.map(List::of).orElse(List.of());
    }

    /**
     * Returns no ids, since the column is decided by configuration and not by stored data.
     */
    @Override public final List<FieldId> readFieldIds(@Nonnull ObjectInputStream ois) { return List.of(); }

    @Override public final void writeSize(@Nonnull ObjectOutputStream oos) {}

    @Override public final boolean equals(final Object o) { return (this == o) || (o != null && getClass() == o.getClass() && new EqualsBuilder().appendSuper(super.equals(o)).isEquals()); }

    @Override public final int hashCode() { return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode(); }
}
