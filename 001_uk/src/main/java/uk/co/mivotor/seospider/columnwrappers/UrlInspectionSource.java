/*
 * Exposes one column for a single URL inspection item when inspection is switched on for the
 * crawl, and no column otherwise. computeColumns first reads the stamp flag from the session
 * picked by the stored diff type. Only when that flag is off and the app is in comparison mode
 * does it fall back to the current and previous sessions. The check runs again on each call, and
 * nothing is written or read for this series when it is serialized.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderGSCUrlInspectionConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.fields.AbstractComputedSeries;
import uk.co.mivotor.seospider.columns.InspectionApiColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldId;

public final class UrlInspectionSource extends AbstractComputedSeries<AbstractLink> {
    private final UrlInspectionColumn inspection;
    private final CrawlContext results;
    private final DiffType context;

    public UrlInspectionSource(final UrlInspectionColumn inspection, final CrawlContext results,
                               final DiffType context) {
        // An InspectionApiColumn is built here only to supply the superclass base.
        super(new InspectionApiColumn(inspection).getBase());
        this.inspection = inspection;
        this.results = results;
        this.context = context;
    }

    @Override public final List<FieldId> computeColumns() {
        Optional<FieldId> metric = Optional.empty();
        SpiderGSCUrlInspectionConfig config = results.getSession(context).getConfig().getGSCUrlInspectionConfig();
        // If this session's flag is already on, the comparison sessions are never queried.
        boolean inspectionMetricsEnabled = config.isEnabledStamp();
        // in a crawl comparison the columns show when either crawl has inspection enabled
        if (!inspectionMetricsEnabled && results.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF) {
            CrawlSession current = results.getSession(DiffType.DIFF_CURRENT);
            CrawlSession previous = results.getSession(DiffType.DIFF_PREVIOUS);
            // Either session being enabled is enough, so current off and previous on still shows
            // the column.
            inspectionMetricsEnabled = current.getConfig().getGSCUrlInspectionConfig().isEnabledStamp()
                    || previous.getConfig().getGSCUrlInspectionConfig().isEnabledStamp();
        }

        if (inspectionMetricsEnabled) {
            // A new InspectionApiColumn is built only to get the field id; the field itself comes
            // from the inspection column's own factory.
            metric = getOrCreateField(new InspectionApiColumn(inspection).getFieldId(), inspection::createColumnData)
                    .map(AbstractField::getFieldId);
        }

        // An empty Optional from getOrCreateField becomes an empty list, not a list holding null.
        return metric.map(List::of).orElse(List.of());
    }

    /**
     * No ids come from the stream, since the column depends only on configuration.
     */
    @Override public final List<FieldId> readFieldIds(@Nonnull ObjectInputStream ois) { return List.of(); }

    @Override public final void writeSize(@Nonnull ObjectOutputStream oos) {}

    @Override public final boolean equals(final Object o) { return (this == o) || (o != null && getClass() == o.getClass() && new EqualsBuilder().appendSuper(super.equals(o)).isEquals()); }

    @Override public final int hashCode() { return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode(); }
}
