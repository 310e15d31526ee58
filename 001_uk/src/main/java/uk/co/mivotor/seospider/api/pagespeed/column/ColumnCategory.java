/*
 * Kinds of measurement a column label can belong to. Each holds a message key, and localize fills
 * that key's message with the given name, translating again on every call.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

import uk.co.mivotor.seospider.i18n.Messages;

public enum ColumnCategory {

    TIME("pagespeed.column.time"),
    SCORE("pagespeed.column.score"),
    SIZE("pagespeed.column.size"),
    COUNT("pagespeed.column.count"),
    CATEGORY("pagespeed.column.category");

    private final String key;

    ColumnCategory(final String key) {
        this.key = key;
    }

    final String localize(final String name) {
        return Messages.translate(key, name);
    }

}
