/*
 * Classifies how a link is written relative to the page that owns it, and supplies a translated
 * label for each kind. UNDEF has an empty key, so both label methods return an empty string for it
 * without a lookup.
 */
package uk.co.mivotor.seospider.data;

import javax.annotation.Nonnull;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.url.SfUri;

/**
 * The type of link
 */
public enum LinkPathType {

	UNDEF(""),
	NA("pathtype.notavailable"),
	ABSOLUTE("pathtype.absolute"),
	PATH_RELATIVE("pathtype.pathrelative"),
	ROOT_RELATIVE("pathtype.rootrelative"),
	PROTOCOL_RELATIVE("pathtype.protocolrelative");

	private final String mTranslationKey;

	private LinkPathType(String translationKey) {
		mTranslationKey = translationKey;
	}

	public final String getLabel() {
		if (mTranslationKey.isEmpty()) {
			return "";
		}

		return Messages.translate(mTranslationKey);
	}

	public final String getAltLabel() {
		if (mTranslationKey.isEmpty()) {
			return "";
		}

		return Messages.translateRaw(mTranslationKey);
	}

	@SuppressWarnings("null")
	@Nonnull
	public static LinkPathType classify(@Nonnull String linkStr, @Nonnull SfUri owner) {
		linkStr = linkStr.trim();

		// URLs that start with // are protocol relative, those that start with / are root relative
		if (linkStr.startsWith("//")) {
			return LinkPathType.PROTOCOL_RELATIVE;
		} else if (linkStr.startsWith("/")) {
			return LinkPathType.ROOT_RELATIVE;
		} else if (linkStr.regionMatches(true, 0, owner.getScheme() + ":", 0, owner.getScheme().length() + 1)) {
			String schemelessUrl = linkStr.substring(owner.getScheme().length() + 1);
			if (schemelessUrl.startsWith("//")) {
				return LinkPathType.ABSOLUTE;
			} else if (schemelessUrl.startsWith("/")) {
				return LinkPathType.ROOT_RELATIVE;
			} else {
				return LinkPathType.PATH_RELATIVE;
			}
		} else if (linkStr.matches("(?s)[A-Za-z][A-Za-z0-9+.-]*://.*")) {
			return LinkPathType.ABSOLUTE;
		} else {
			return LinkPathType.PATH_RELATIVE;
		}
	}

}
