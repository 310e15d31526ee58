/*
 * Integer column, 80 wide, showing the record's id346525037 value when the config flag
 * id1524435892 is set. Otherwise it shows null, which leaves the cell blank instead of showing
 * zero.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class WordCountColumn extends id406866189 {
    private static String LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.word_count");
    
    public WordCountColumn() {
        super("Word Count", LABEL, 80);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        boolean enabled = id.id1986286646().id1432038781().id142006137().id1524435892();
        // Only show the word count when the matching setting is enabled
        return enabled ? id.id346525037() : null;
    }
}
