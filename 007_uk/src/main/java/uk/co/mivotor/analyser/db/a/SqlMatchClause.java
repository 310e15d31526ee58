/*
 * Single-method type whose getMatch returns a SQL match fragment as text.
 */
package uk.co.mivotor.analyser.db.a;

public interface SqlMatchClause
{
    String getMatch();
}
