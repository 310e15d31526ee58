/*
 * Three constants naming the kinds of axis a chart can use.
 */
package seo.spider.ui;

enum ChartAxisType
{
	URLS,
	DURATION,
	TIME;
}
