/*
 * Column set of numbered H1Column entries, where each number i maps to its H1Column id and a
 * second id from id615660173. For each record, the count handed to the base class is the record's
 * id1310657467 heading count.
 */
package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

public final class H1ColumnSet extends id247932021<H1Column> {

    public H1ColumnSet(id1575318163 id, String prefix, String base) {
        super(id, prefix, base, H1Column.class, i -> Arrays.asList(new String[] {H1Column.headingName(i), id615660173.id1986286646(i) }));
    }

    @Override
    public final void id1986286646(id995128248 record, Map<String, id406866189> columnMap, List<id406866189> columnSet) {
        super.id1986286646(columnMap, columnSet, record.id1310657467().size());
    }
}
