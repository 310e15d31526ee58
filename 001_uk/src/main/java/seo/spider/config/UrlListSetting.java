package seo.spider.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Immutable parsed result for a multi-line URL list setting.
 *
 * @param source source config value
 * @param folderUrls valid folders - http[s] scheme added, must be folder (end in slash)
 * @param invalidEntries entries that are not valid folder URLs
 */
record UrlListSetting (String source, List <String> folderUrls, List <NamedUrlIssue> invalidEntries) {

	/** Reuses current setting if the source is unchanged, else parses the source. */
	static UrlListSetting reuseOrParse (UrlListSetting current, String source) {
		// Reuse compares only the source string, so equal text is never parsed twice.
		var ret = current;
		if ((current == null) || !Objects. equals (current. source, source)) {
			ret = parse (source);
		}
		return ret;
	}

	/** Parses source string into a UrlListSetting. */
	static UrlListSetting parse (String source) {
		List <String> folderUrls = new ArrayList <> ();
		List <NamedUrlIssue> invalidEntries = new ArrayList <> ();

		// Null gives no entries; \R splits on \n, \r\n and \r alike.
		String [] lines = (source == null) ? (new String [] {}) : (source. split ("\\R"));
		for (String s : lines) {
			s = s. trim ();
			if (!s. isEmpty ()) {
				// Validation runs on the scheme-prefixed URL, while each issue records the trimmed
				// entry as the user typed it.
				String url = UrlUtils. withDefaultHttp (s);
				if (!uk.co.mivotor.utils.url.UrlUtils. isValid2 (url)) {
					invalidEntries. add (new NamedUrlIssue (s, UrlIssue. NOT_A_URL));
				}
				else if (!s. endsWith ("/")) {
					// must end in slash
					invalidEntries. add (new NamedUrlIssue (s, UrlIssue. NO_TRAILING_SLASH));
				}
				else {
					folderUrls. add (url);
				}
			}
		}

		// Both lists are copied into unmodifiable lists, keeping the record immutable.
		return new UrlListSetting (source, List. copyOf (folderUrls), List. copyOf (invalidEntries));
	}

	/** Valid folder URLs only.  Invalid entries are NOT included. */
	public final List <String> getFolderUrls () {
		return folderUrls;
	}

	/** Invalid entries, if any. */
	public final List <NamedUrlIssue> getInvalidEntries () {
		return invalidEntries;
	}

}
