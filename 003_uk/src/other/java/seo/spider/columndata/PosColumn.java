/*
 * Defines a visible Integer column of width 32, labelled Pos, whose key and base name both come
 * from the shared message lookup. computeValue returns null for every link.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class PosColumn extends AbstractColumnData {

    public PosColumn() {
        super("Pos", POS_KEY, POS_KEY, 32, true);
    }

    private static String posLabel = "Pos";
    public static final String POS_KEY = uk.co.mivotor.utils.messages.Messages.get("table.column.pos");

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        return null;
    }

}
