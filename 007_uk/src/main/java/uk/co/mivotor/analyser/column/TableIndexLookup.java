package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;

/**
 * Looks up the string for an index in the database tables.
 */
final class TableIndexLookup implements IntToStringLookup {

    /**
     * This delegates index-to-string resolution to the BotVerificationStatus table lookup and returns its
     * label().
     */
    @Override
    public String lookup(int index) {
        return BotVerificationStatus.fromCode(index).label();
    }
}
