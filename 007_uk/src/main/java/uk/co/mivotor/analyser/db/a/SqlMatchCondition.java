/*
 * Supplies a SQL condition string; EventsForUrlOvertime builds one from a lambda.
 */
package uk.co.mivotor.analyser.db.a;

public interface SqlMatchCondition
{
    String getMatch();
}
