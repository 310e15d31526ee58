/*
 * The step after FROM: add joins, WHERE or GROUP BY, or go straight to ORDER BY and build.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface JoinStep extends OrderByStep {
  SqlBuilder where(String... conditions);

  SqlBuilder join(String table, String... conditions);

  SqlBuilder innerJoin(String table, String... conditions);

  SqlBuilder groupBy(String... columns);
}
