package uk.co.mivotor.analyser.db.a;

/**
 * Provides a match string: supplies a SQL condition appended after " AND ".
 */
public interface MatchProvider {

    /**
     * Returns an SQL condition fragment that callers append after " AND ".
     */
    String getMatch();

}
