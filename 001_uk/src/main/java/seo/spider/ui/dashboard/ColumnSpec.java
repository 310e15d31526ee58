/*
 * Bundles a column number with its title, width and order value.
 */
package seo.spider.ui.dashboard;

record ColumnSpec(int column, String title, int width, int order) {
}
