/*
 * Lets a column mapper also expose the report it draws from.
 */
package seo.spider.reports;

interface SourceProvider extends ColumnMapper {
  Report getSource();
}
