/*
 * Rich snippet options for the SERP preview, each pairing a localized label with sample text. NONE
 * has empty sample text.
 */
package seo.spider.ui.serp;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.mivotor.seospider.i.Messages;
import uk.co.mivotor.utils.utils.Translatable;

public enum RichSnippet implements Translatable {
	NONE(Messages.getString("serppanel.richsnippet.none"), ""),
	/**
	 * formatDate runs during enum initialisation, so the date in this text is fixed to the day the
	 * class was loaded and does not move on afterwards.
	 */
	REVIEWS(Messages.getString("serppanel.richsnippet.reviews"), "Reviewed by Sample Company - " + formatDate()),
	PEOPLE(Messages.getString("serppanel.richsnippet.people"), "Sample Company - SEO Agency"),
	EVENTS(Messages.getString("serppanel.richsnippet.events"), formatDate() + " 1 Sample Street, Exampletown, AB1 2CD");

	private final String mName;
	private final String mRelatedText;

	RichSnippet(String name, String relatedText) {
		mName = name;
		mRelatedText = relatedText;
	}

	public final String getRelatedText() {
		return mRelatedText;
	}

	@Override
	public final String getLocalizedName() {
		return mName;
	}

	@Override
	public final String getDevName() {
		return name();
	}

	/**
	 * The pattern gives a two-digit day, an abbreviated month and a four-digit year; the month
	 * abbreviation follows the default locale.
	 */
	private static String formatDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
		String date = dateFormat.format(new Date());
		return date;
	}

}
