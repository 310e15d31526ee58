/*
 * Holds the language detection mode and the chosen language code, defaulting to automatic mode and
 * a code picked from the JVM's default locale. Deserialisation checks the stored code against the
 * currently supported language list and swaps in the default code when it is no longer there. The
 * mode is kept as stored.
 */
package seo.spider.config;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LanguageModeData implements Serializable
{
	private static final Logger LOG = LogManager.getLogger(LanguageModeData.class);

	private static final long serialVersionUID = 1L;

	private LanguageMode mLanguageMode;

	// The LanguageTool language code, reset to the default on load when no longer supported
	private String mLanguageCode;

	public LanguageModeData()
	{
		mLanguageMode = LanguageMode.AUTO;
		mLanguageCode = defaultLanguageCode();
	}

	public LanguageModeData(LanguageModeData l)
	{
		mLanguageMode = l.mLanguageMode;
		mLanguageCode = l.mLanguageCode;
	}

	public final LanguageMode getLanguageMode()
	{
		return mLanguageMode;
	}

	public final void setLanguageMode(LanguageMode languageMode)
	{
		mLanguageMode = languageMode;
	}

	public final String getLanguageCode()
	{
		return mLanguageCode;
	}

	public final void setLanguageCode(String languageCode)
	{
		mLanguageCode = languageCode;
	}

	/**
	 * @see Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj == null || this.getClass() != obj.getClass())
		{
			return false;
		}

		LanguageModeData other = (LanguageModeData) obj;

		return new EqualsBuilder()
			.append(mLanguageMode, other.mLanguageMode)
			.append(mLanguageCode, other.mLanguageCode)
			.isEquals();
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mLanguageMode).append(mLanguageCode).toHashCode();
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString()
	{
		return new uk.co.mivotor.utils.R.id406866189("LanguageModeData", this)
			.id1986286646("mLanguageMode", mLanguageMode)
			.id1986286646("mLanguageCode", mLanguageCode)
			.toString();
	}

	// Language matching the default locale's language and country, otherwise the fallback language
	private static String defaultLanguageCode()
	{
		final var languages = uk.co.mivotor.seospider.languagetool.id142006137.id185793919();
		final Locale defaultLocale = Locale.getDefault();
		// Example: with default locale en_GB, the first listed entry whose id1986286646() equals
		// "en" and whose id142006137() equals "GB", ignoring case, supplies its id185793919() as
		// the code. With no such entry, the code falls back to the value from id1434253325.
		return languages
				.stream()
				.filter(language ->
				{
					if (language.id1986286646()
							.equalsIgnoreCase(defaultLocale.getLanguage())
						&& language.id142006137()
							.equalsIgnoreCase(defaultLocale.getCountry()))
					{
						return true;
					}
					return false;
				})
				.findFirst()
				.map(language -> language.id185793919())
				.orElse(uk.co.mivotor.seospider.ui.l.id1434253325.id1986286646_2.id185793919());
	}

	/**
	 * SneakyThrows lets the checked exceptions from defaultReadObject propagate without a throws
	 * clause.
	 */
	@SneakyThrows
	private void readObject(ObjectInputStream in)
	{
		in.defaultReadObject();
		// Supported codes come from passing each listed language through id1434253325.id185793919;
		// this is the same list that defaultLanguageCode searches.
		final List<String> supportedLanguageCodes = uk.co.mivotor.seospider.languagetool.id142006137.id185793919()
			.stream()
			.map(language -> uk.co.mivotor.seospider.ui.l.id1434253325.id185793919(language))
			.collect(Collectors.toList());
		final boolean isSupported = supportedLanguageCodes
			.stream()
			.anyMatch(mLanguageCode::equals);
		if (!isSupported)
		{
			final String defaultLanguageCode = defaultLanguageCode();
			// The supplier builds the message only if warn logging is enabled.
			LOG.warn(() -> "Resetting " + mLanguageCode + " to default: " + defaultLanguageCode);
			mLanguageCode = defaultLanguageCode;
		}
	}
}
