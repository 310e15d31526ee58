/*
 * Supplies a SQL match condition as a string through getMatch.
 */
package uk.co.mivotor.analyser.db.a;

public abstract interface MatchCondition
{
  public abstract String getMatch();
}
