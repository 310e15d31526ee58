package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1162298492;

/**
 * Looks up the string for an index in the database tables.
 */
final class TableIndexLookup implements IntToStringLookup {

    /**
     * This delegates index-to-string resolution to the id1162298492 table lookup and returns its
     * id().
     */
    @Override
    public String lookup(int index) {
        return id1162298492.id1162298492(index).id();
    }
}
