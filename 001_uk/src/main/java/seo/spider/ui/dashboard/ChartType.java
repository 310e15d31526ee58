/*
 * Kinds of dashboard chart: doughnut, bars or comparison.
 */
package seo.spider.ui.dashboard;

enum ChartType {
    DOUGHNUT,
    BARS,
    COMPARISON
}
