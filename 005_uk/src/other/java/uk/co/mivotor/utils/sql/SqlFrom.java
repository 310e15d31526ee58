/*
 * Stage after a FROM clause: add optional WHERE conditions, or build the statement directly.
 */
package uk.co.mivotor.utils.sql;

public interface SqlFrom extends SqlBuildable
{

    SqlBuildable where(String... conditions);// NOPMD

}
