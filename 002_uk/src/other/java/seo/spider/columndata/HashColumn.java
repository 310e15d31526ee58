/*
 * String column, 250 wide, showing the record's id284993349 value when the config flag id860702184
 * is set. Otherwise it shows null, which leaves the cell blank instead of holding a placeholder
 * string.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class HashColumn extends id406866189 {
    private static String LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.hash");
    
    public HashColumn() {
        super("Hash", LABEL, 250);
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        boolean enabled = id.id1986286646().id1432038781().id142006137().id860702184();
        // Only show the hash when the matching setting is enabled
        return enabled ? id.id284993349() : null;
    }
}
