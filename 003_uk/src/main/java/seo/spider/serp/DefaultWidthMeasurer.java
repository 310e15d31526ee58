/*
 * Measures rendered text width through TextLayout: HTML layout when Thai or CJK characters appear,
 * plain font metrics otherwise.
 */
package seo.spider.serp;

final class DefaultWidthMeasurer implements TextWidthMeasurer {

	@Override
	public final int measureWidth(String text, String fontName, int fontSize) {
		int w;
		if (TextLayout.containsCjk(text)) {
			w = TextLayout.measureHtmlWidth(text, fontName, fontSize);
		} else {
			// Look up rendered width of plain text:
			w = TextLayout.measurePlainWidth(text, fontName, fontSize);
		}
		return w;
	}

}
