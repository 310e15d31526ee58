/*
 * Holds the vertical and horizontal scroll positions measured for one ErrorHighlight.
 * HighlightFlow fills them in as fractions of the text flow's height and width, and toString
 * reports both.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

final class HighlightData {
	final ErrorHighlight manager;

	double verticalScroll;

	double horizontalScroll;

	HighlightData(ErrorHighlight manager) {
		this.manager = manager;
	}

	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("HighlightData", this)
				.append("mVScrollPos", verticalScroll)
				.append("mHScrollPos", horizontalScroll)
				.toString();
	}

}
