package seo.spider.columndata;

import seo.spider.results.id;
import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

public final class MetaDescriptionColumn extends id284993349 {
    private static final String BASE_LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_description.base");

    public MetaDescriptionColumn(id1575318163 id, id id2) {
        // The column name and label both take the prefix from the second argument, so each variant
        // gets a distinct column.
        super(id, id2, id2.name() + "MetaDescription", id2.id1986286646() + " " + BASE_LABEL, 400);
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(id995128248 record) {
        String value = null;
        id995128248 record2;
        // The value stays null when the lookup finds no related record, so the cell is left empty.
        if ((record2 = id142006137(record)) != null) {
            value = record2.id2025925783();
        }
        return value;
    }
}
