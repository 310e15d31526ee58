/*
 * Enumerates the crawl-overview panel kinds, each holding a display label, a column factory that
 * takes crawl results and limits, and a panel factory that takes results, UI state, limits and an
 * item provider. Callers pick a constant, then call create to build its panel or columns to build
 * its table columns; both just forward to the stored lambdas. The label and the constant name are
 * exposed through the two SizeUnit methods.
 */
package uk.co.mivotor.ui.crawloverview.d;

import uk.co.mivotor.ui.crawloverview.segments.ItemProvider;
import uk.co.mivotor.ui.crawloverview.segments.ResponseCodeColumns;
import java.util.Arrays;
import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Each panel type pairs a display label with a column factory and a panel factory; the declaration
 * order here becomes the order returned by all().
 */
public enum OverviewPanelType implements SizeUnit {
    /**
     * OVERVIEW's column factory is the only one that passes the limits config on; the others build
     * columns from the results alone.
     */
    OVERVIEW(id1879221382.id1986286646_2, (r, c) -> id1575318163.id1986286646(r, c),
             (r, ui, c, a) -> new id284993349(r, ui, c)),
    /**
     * ISSUES has no column factory, so columns() would fail with a NullPointerException for this
     * type.
     */
    ISSUES(id1879221382.id142006137_2, null,
             (r, ui, c, a) -> new id995128248(r, ui, c, a)),
    /**
     * The panel factory calls id2017611188.id1986286646(r) again rather than reusing the list from
     * columns(), so the two column lists are obtained separately.
     */
    INDEXABILITY_STATUS(id1879221382.id185793919, (r, c) -> id2017611188.id1986286646(r),
            (r, ui, c, a) -> new id1432038781(r,
                                                               ui,
                                                               c,
                                                               id2017611188.id1986286646(r),
                                                               id1879221382.id1434253325::get)),
    /**
     * As with INDEXABILITY_STATUS, the panel asks ResponseCodeColumns for its columns itself and
     * also receives a lookup function, unlike CRAWL_DEPTH below.
     */
    RESPONSE_CODES(id1879221382.id406866189, (r, c) -> ResponseCodeColumns.columns(r),
                   (r, ui, c, a) -> new id1432038781(r,
                                                                     ui,
                                                                     c,
                                                                     ResponseCodeColumns.columns(r),
                                                                     id1879221382.id234677204::get)),
    /**
     * CRAWL_DEPTH's panel takes its columns but no lookup function.
     */
    CRAWL_DEPTH(id1879221382.id, (r, c) -> id896187477.id1986286646(r),
                (r, ui, c, a) -> new id1702790497(r,
                                                                                  ui,
                                                                                  c,
                                                                                  id896187477.id1986286646(r)));

    private final String label;
    private final id990626564 columnFactory;
    private final id1575041401 factory;

    OverviewPanelType(final String label,
                      final id990626564 columnFactory,
                      final id1575041401 factory) {
        this.label = label;
        this.columnFactory = columnFactory;
        this.factory = factory;
    }

    @Override
    public final String id1986286646() {
        return label;
    }

    @Override
    public final String id142006137() {
        // Returns name(), so renaming a constant changes this value.
        return name();
    }

    final id247932021 create(final seo.spider.results.CrawlSessionResults results,
                                                  final ResultsState ui,
                                                  final uk.co.mivotor.seospider.dispatch.LimitsManager config,
                                                  final ItemProvider nodeProvider) {
        // Only the ISSUES panel factory uses nodeProvider; the other factories ignore their fourth
        // argument.
        return factory.create(results, ui, config, nodeProvider);
    }

    public final List<TableColumn<SegmentInfo, Number>> columns(final seo.spider.results.CrawlSessionResults results,
                                                                final uk.co.mivotor.seospider.dispatch.LimitsManager config) {
        // Calls the factory anew on every invocation.
        return columnFactory.create(results, config);
    }

    /**
     * The returned list is fixed-size, backed by a new values() array on each call.
     */
    static List<OverviewPanelType> all() {
        return Arrays.asList(values());
    }
}
