package uk.co.mivotor.seospider.R;

import uk.co.mivotor.utils.utils.id1822181302;

/**
 * A class to hold utility methods for dealing with paginated text.
 *
 */
public final class PaginatedText {

	public static String forPage(final String sheetTitle,
								 final String sheetTitleTemplate,
								 final int pageNumber) {
		final String t;

		// Page 1 and below use the plain title, and only pages from 2 upward use the numbered
		// template.
		if (pageNumber > 1) {
			t = uk.co.mivotor.seospider.w.id1986286646.id1986286646(sheetTitleTemplate,
					id1822181302.id142006137.format(pageNumber));
		} else {
			t = uk.co.mivotor.seospider.w.id1986286646.id1986286646(sheetTitle);
		}

		return t;
	}

}
