/*
 * Supplies a match expression string through a single getMatch method.
 */
package uk.co.mivotor.analyser.db.a;

public abstract interface MatchExpression
{
  public abstract String getMatch();
}
