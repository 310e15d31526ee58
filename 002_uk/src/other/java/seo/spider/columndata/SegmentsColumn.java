/*
 * Lists the configured segments a resource belongs to. The config's segment infos are filtered by
 * the resource's set of segment ids and wrapped in id247932021. The column supplies its own filter
 * and sorter factories and a comparator that places nulls last.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import uk.co.mivotor.seospider.M.id247932021;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Displays the segments a resource belongs to
 * 
 */
public final class SegmentsColumn extends id406866189 {

    private static String NAME = "Segments";
    private static String DESCRIPTION = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.segments");

    public SegmentsColumn(boolean defaultSelected) {
        super(NAME,
                DESCRIPTION,
                DESCRIPTION,
                136,
                defaultSelected);
    }

    @Override
    public Class<?> getType() {
        return id547311792.class;
    }

    @Override
    public Collection<uk.co.mivotor.utils.V.j.id1432038781<id995128248, id247932021>> getFilterFactories() {
        // List.of returns an immutable one-element list, and each call creates a new factory.
        return List.of(new uk.co.mivotor.seospider.M.id1491090013());
    }

    @Override
    public Collection<uk.co.mivotor.utils.V.j.id990626564<id995128248, id247932021>> getSorterFactories() {
        return List.of(new uk.co.mivotor.seospider.M.id1702790497());
    }

    @Override
    protected Object getValue(id995128248 afjsonResource) {
        SpiderSegmentsConfig segmentsConfig = afjsonResource.id1986286646().id1432038781().id572566409();
        Set<Long> segments = afjsonResource.id142006137();
        List<SegmentInfo> allStats = segmentsConfig.id185793919();
        // The output follows the config list order, not the set, and ids missing from the config
        // are dropped; for config A(1), B(2), C(3) and set {3, 1} the result is [A, C].
        return new id247932021(allStats.stream().filter(segmentStat -> segments.contains(segmentStat.id1986286646())).toList());
    }

    /**
     * Sorts segment values, with missing values last.
     */
    @Override
    public Comparator<id247932021> getComparator() {
        // A null value compares greater than any other value, so empty cells sort to the end.
        return Comparator.nullsLast(new id547311792());
    }
}
