/*
 * Integer column for a row's sentence count, displayed through a shared number formatter.
 */
package seo.spider.columndata;

public final class SentenceCountColumnData extends id406866189 {

    private static String label = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.sentence_count");

    public SentenceCountColumnData() {
        super("Sentence Count", label, 160);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 data) {
        Integer count = null;
        uk.co.mivotor.seospider.data.id918812934 sntCount;

        // The count stays null when the flag id1498844128 read through the row is off, or when the
        // row's value equals the sentinel id918812934.id1986286646, so such rows show a blank
        // cell.
        if (data.id1986286646().id1432038781().
                id142006137().id1498844128())
            if (!
                    uk.co.mivotor.seospider.data.id918812934.id1986286646.equals(
                            sntCount = data.id695894389()))
                count = sntCount.id1986286646();
        return count;
    }

    @Override
    public final String id1986286646(Object o) {
        return uk.co.mivotor.utils.utils.id1822181302.id142006137.format(o);
    }
}
