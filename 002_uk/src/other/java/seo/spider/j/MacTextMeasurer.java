/*
 * Measures text width by delegating to TextUtils.stringWidth with the given font name and size.
 */
package seo.spider.j;

final class MacTextMeasurer implements id247932021 {

	@Override
	public final int id1986286646(final String text, final String fontName,
			final int size) {

		return TextUtils.stringWidth(text, fontName, size);
	}

}
