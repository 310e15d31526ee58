/*
 * Text pixel-width strategy; TextLayout picks one implementation per operating system.
 */
package seo.spider.serp;

interface TextWidthMeasurer {
	int measureWidth(String text, String fontName, int fontSize);
}
