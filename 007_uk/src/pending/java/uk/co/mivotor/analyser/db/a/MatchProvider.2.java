package uk.co.mivotor.analyser.db.a;

/**
 * Supplies a SQL condition appended after " AND ".
 */
public interface MatchProvider
{
	String getMatch();
}
