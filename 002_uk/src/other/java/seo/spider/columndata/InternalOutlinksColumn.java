/*
 * Comparison column giving the value of id1922569416().id1986286646() for the record that
 * id142006137 resolves for one side. Its id and label come from that side's name and id1986286646
 * text. The cell is null when nothing resolves.
 */
package seo.spider.columndata;

import seo.spider.results.id;
import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

public final class InternalOutlinksColumn extends id284993349 {
    private static final String BASE_LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.outlinks");

    public InternalOutlinksColumn(id1575318163 id, id id2) {
        super(id, id2, id2.name() + "InternalOutLinks", id2.id1986286646() + " " + BASE_LABEL, 106);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        Integer value = null;
        id995128248 record2;
        if ((record2 = id142006137(id)) != null) {
            value = record2.id1922569416().id1986286646();
        }
        return value;
    }
}
