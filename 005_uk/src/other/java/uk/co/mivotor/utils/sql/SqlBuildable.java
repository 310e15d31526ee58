/*
 * Final stage: build renders the text, and customSql appends raw SQL and continues.
 */
package uk.co.mivotor.utils.sql;

public interface SqlBuildable
{

    String build();

    SqlBuildable customSql(String customSql);

}
