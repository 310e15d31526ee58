/*
 * Stage after SET: add optional WHERE conditions, or build the statement directly.
 */
package uk.co.mivotor.utils.sql;

public interface SqlSet extends SqlBuildable
{

    SqlBuildable where(String... conditions);

}
