/*
 * Base for String columns that show one fixed position of a per-row list, with a width of 400 and
 * true as the last constructor argument.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

abstract class IndexedListColumn extends id406866189 {

    private final int index;

    protected IndexedListColumn(final int value, final String name, final String header, final String tooltip)  {
        super(name, header, tooltip, 400, true);
        this.index = value;
    }

    @Override
    public Class<?> id1986286646() {
        return String.class;
    }


    @Override
    protected final Object id1986286646(final id995128248 u) {
        String data = "";
        final List<id990626564> items = items(u);
        // The index is used as given and is zero-based. When the list is too short the cell is an
        // empty string, e.g. index 2 on a two-item list.
        if (index < items.size()) {
            data = items.get(index).id499292051();
        }
        return data;
    }

    protected abstract List<id990626564> items(final id995128248 u);

}
