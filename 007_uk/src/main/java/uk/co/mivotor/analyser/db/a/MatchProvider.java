package uk.co.mivotor.analyser.db.a;

/**
 * Provides a match string.
 */
public interface MatchProvider {

    /**
     * Returns an SQL condition fragment that callers append after " AND ".
     */
    String getMatch();

}
