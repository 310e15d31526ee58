/*
 * Holds the two settings that pick the check language: a LanguageMode and a language-COUNTRY tag.
 * Both are exposed to JSON through Jackson annotations and to Java serialisation. A new instance
 * starts in AUTO with a tag that defaultLanguageCode derives from the JVM default locale.
 * readObject reuses that same method when a restored tag is no longer listed in LanguageCatalog.
 * equals, hashCode, toString and the copy constructor each cover exactly these two fields, so
 * adding a field means updating all four.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.languagetool.LanguageCatalog;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageVariant;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Settings that decide which language pages are checked in.
 *
 */
public class LanguageModeData implements Serializable {

	/**
	 * Only readObject logs, to record that a restored code was replaced.
	 */
	private static final Logger logger = LogManager.getLogger(LanguageModeData.class);
	private static final long serialVersionUID = 1L;

	// @formatter:off
	private static final String
			LANGUAGE_MODE_DESCRIPTION =
			"AUTO checks an HTML page in the language its lang attribute names, and any other page, or one "
					+ "whose language is missing or unsupported, in languageCode. A lang with no supported country "
					+ "takes languageCode's country for the same language, otherwise the language's default (fr: "
					+ "fr-FR). MANUAL checks every page in languageCode.",
			LANGUAGE_CODE_DESCRIPTION = "A supported language-COUNTRY code, e.g. en-GB; an unsupported one is "
					+ "refused with the list.";

	// @formatter:on

	@JsonPropertyDescription(LANGUAGE_MODE_DESCRIPTION)
	@JsonProperty("languageMode")
	private LanguageMode mLanguageMode;

	@JsonPropertyDescription(LANGUAGE_CODE_DESCRIPTION)
	@JsonProperty("languageCode")
	private String mLanguageCode;

	/**
	 * The default code is computed from the locale at construction time, so instances built under
	 * different default locales can differ.
	 */
	public LanguageModeData() {
		mLanguageMode = LanguageMode.AUTO;
		mLanguageCode = defaultLanguageCode();
	}

	/**
	 * Copy constructor
	 *
	 * @param pData the settings to copy.
	 */
	public LanguageModeData(
	final LanguageModeData pData) {
		// An enum constant and a String are immutable, so sharing the references still gives an
		// independent copy.
		mLanguageMode = pData.mLanguageMode;
		mLanguageCode = pData.mLanguageCode;
	}


	/**
	 * Based on the default locale
	 */
	private static String defaultLanguageCode() {
		// Both the language and the country of the locale must match a catalog entry, ignoring
		// case, and there is no fallback to another country of the same language. For a default
		// locale fr_CA this returns the tag of a fr/CA variant if the catalog lists one. Otherwise
		// it returns LanguageVariant.DEFAULT's tag, even when fr-FR is listed.
		List<LanguageVariant> list = LanguageCatalog.getLanguages();
		Locale locale = Locale.getDefault();
		return list.stream()
				.filter(p -> p.getLanguageCode().equalsIgnoreCase(locale.getLanguage()))
				.filter(p -> p.getCountryCode().equalsIgnoreCase(locale.getCountry()))
				.findFirst().map(LanguageVariant::getTag)
				.orElse(LanguageVariant.DEFAULT.getTag());
	}


	public final LanguageMode getLanguageMode() {
		return mLanguageMode;
	}


	public final void setLanguageMode(
	final LanguageMode pLanguageMode) {
		mLanguageMode = pLanguageMode;

	}


	public final String getLanguageCode() {
		return mLanguageCode;
	}


	public final void setLanguageCode(
	final String pLanguageCode) {
		mLanguageCode = pLanguageCode;
	}

	@Override
	public boolean equals(
	final Object pObject) {
		if (this == pObject) return true;
		// Using getClass rather than instanceof means a subclass instance never equals a
		// LanguageModeData.
		if (pObject == null || getClass() != pObject.getClass()) return false;
		LanguageModeData that = (LanguageModeData) pObject;
		return new EqualsBuilder()
				.append(mLanguageMode, that.mLanguageMode)
				.append(mLanguageCode, that.mLanguageCode)
				.isEquals();
	}


	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mLanguageMode)
				.append(mLanguageCode)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("LanguageModeData", this)
				.append("mLanguageMode", mLanguageMode)
				.append("mLanguageCode", mLanguageCode)
				.toString();
	}

/**
 * How the language of a page is chosen.
 */
public enum LanguageMode {

	AUTO,
	MANUAL

}

/**
 * Make sure the restored language code is still supported, resetting it to the default if not.
 */
private void readObject(
final ObjectInputStream pStream) {
	try {
		pStream.defaultReadObject();
		// Unlike defaultLanguageCode, this check is exact and case-sensitive against each
		// variant's tag, so a stored "en-gb" is reset when the catalog lists "en-GB". The mode
		// itself is kept as stored.
		if (LanguageCatalog.getLanguages().stream()
						.map(LanguageVariant::getTag)
						.noneMatch(mLanguageCode::equals)) {
			String languageCode = defaultLanguageCode();
			logger.warn(() -> "Resetting " + mLanguageCode + " to default: " + languageCode);
			mLanguageCode = languageCode;
		}
	} catch (Throwable pE) {
		// A failure from reading the stream is rethrown unchanged rather than wrapped, so callers
		// see the original IOException or ClassNotFoundException even though readObject declares
		// none.
		throw sneakyThrow(pE);
	}
}

/**
 * Rethrows any throwable without declaring it.
 */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(
final Throwable pThrown) throws T {
	// The cast to T is erased, so the compiler accepts a checked throwable without a throws
	// clause. The RuntimeException return type only lets callers write throw sneakyThrow(e); the
	// method never returns.
	throw (T) pThrown;
}


}
