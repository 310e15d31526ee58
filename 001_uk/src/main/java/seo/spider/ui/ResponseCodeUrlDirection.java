/*
 * Lists the three scopes for response-code views. Each one has a translated name, a translated
 * description of its "all" filter, and the SeoElementFilterKey of that filter. of() maps a filter
 * key back to its scope.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ResponseCodeUrlDirection implements SizeUnit
{

	//@formatter:off
	INTERNAL_AND_EXTERNAL(Messages.translate("urldirection.internal_and_external"), Messages.translate("tab.responsecode.description")               , SeoElementFilterKey.RESPONSE_CODE_ALL),
	INTERNAL             (Messages.translate("urldirection.internal")             , Messages.translate("tab.responsecode.internal.description"), SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL),
	EXTERNAL             (Messages.translate("urldirection.external")             , Messages.translate("tab.responsecode.external.description"), SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL);
	//@formatter:on

	private final String mLocalisedName;
	private final String mAllFilterDescription;
	private final SeoElementFilterKey mAllKey;

	/**
	 * Messages.translate runs once, when the enum class initialises, so the names and descriptions
	 * keep the language active at that moment.
	 */
	ResponseCodeUrlDirection(String localisedName, String allFilterDescription, SeoElementFilterKey allKey)
	{
		mLocalisedName = localisedName;
		mAllFilterDescription = allFilterDescription;
		mAllKey = allKey;
	}

	public final SeoElementFilterKey getAllKey()
	{
		return mAllKey;
	}

	/**
	 * Keys are compared by identity, which is fine for enum keys. For example,
	 * RESPONSE_CODE_INTERNAL_ALL returns INTERNAL. A key that matches none, including null, gives
	 * an empty Optional.
	 */
	public static Optional<ResponseCodeUrlDirection> of(SeoElementFilterKey key)
	{
		return Arrays.stream(values())
				.filter(v -> v.mAllKey == key)
				.findFirst();
	}

	public final String getAllFilterDescription()
	{
		return mAllFilterDescription;
	}

	@Override
	public final String getLocalizedName()
	{
		return mLocalisedName;
	}

	@Override
	public final String getDevName()
	{
		// Returns the constant name, such as "EXTERNAL", not the translated text.
		return name();
	}

}
