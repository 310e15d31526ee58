/*
 * Declares a single accessor that returns a match string.
 */
package uk.co.mivotor.analyser.db.a;

public interface Matchable
{
	String getMatch();
}
