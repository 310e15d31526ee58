/*
 * Defines the EXTERNAL seo element, whose twelve filter keys are taken from the EXTERNAL_*
 * constants of SeoElementFilterKey. A static block assigns these keys once, when the class loads,
 * and collects them into a list. The constructor hands that list to the superclass with a factory
 * that builds one filter per key. Each overridden key getter returns one of these shared static
 * keys, so every instance reports the same keys.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ExternalElement extends id1434253325
{

	private static String tabName;

	public ExternalElement(seo.spider.results.id1575318163 results)
	{
		// The factory ignores the name argument and binds each new filter to these results and its
		// key. keys is static, so the static block has filled it before any constructor can run.
		super(results, (key, name) -> new seo.spider.c.id1042291041(results, key), id1426977862.EXTERNAL, keys,
				Collections.emptySet());
	}

	@Override
	public final boolean isApplicable(uk.co.mivotor.seospider.data.id995128248 data)
	{
		// Accepts exactly the pages for which id1970062486() is false, the opposite of the test
		// that SecurityElement.isApplicable uses.
		return !data.id1970062486();
	}

	@Override
	public final String description(SeoElementFilterKey key)
	{
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.external.description");
	}

	@Override
	public final boolean isEnabled(uk.co.mivotor.seospider.api.id284993349 api)
	{
		// Enablement comes only from the settings chain read through id945878610(); the api
		// argument is not read.
		return id945878610().id142006137().id142006137()
				.id945878610();
	}

	/**
	 * @return the allKey
	 */
	@Override
	public final SeoElementFilterKey allKey()
	{
		return allKey;
	}

	/**
	 * @return the htmlKey
	 */
	@Override
	public final SeoElementFilterKey htmlKey()
	{
		return htmlKey;
	}

	/**
	 * @return the jsKey
	 */
	@Override
	public final SeoElementFilterKey jsKey()
	{
		return jsKey;
	}

	/**
	 * @return the cssKey
	 */
	@Override
	public final SeoElementFilterKey cssKey()
	{
		return cssKey;
	}

	/**
	 * @return the imagesKey
	 */
	@Override
	public final SeoElementFilterKey imagesKey()
	{
		return imagesKey;
	}

	/**
	 * @return the mediaKey
	 */
	@Override
	public final SeoElementFilterKey mediaKey()
	{
		return mediaKey;
	}

	/**
	 * @return the fontsKey
	 */
	@Override
	public final SeoElementFilterKey fontsKey()
	{
		return fontsKey;
	}

	/**
	 * @return the xmlKey
	 */
	@Override
	public final SeoElementFilterKey xmlKey()
	{
		return xmlKey;
	}

	/**
	 * @return the pdfKey
	 */
	@Override
	public final SeoElementFilterKey pdfKey()
	{
		return pdfKey;
	}

	/**
	 * @return the pluginsKey
	 */
	@Override
	public final SeoElementFilterKey pluginsKey()
	{
		return pluginsKey;
	}

	/**
	 * @return the otherKey
	 */
	@Override
	public final SeoElementFilterKey otherKey()
	{
		return otherKey;
	}

	/**
	 * @return the unknownKey
	 */
	@Override
	public final SeoElementFilterKey unknownKey()
	{
		return unknownKey;
	}

	public static final SeoElementFilterKey allKey;

	private static SeoElementFilterKey htmlKey;

	private static SeoElementFilterKey jsKey;

	private static SeoElementFilterKey cssKey;

	private static SeoElementFilterKey imagesKey;

	private static SeoElementFilterKey mediaKey;

	private static SeoElementFilterKey fontsKey;

	private static SeoElementFilterKey xmlKey;

	private static SeoElementFilterKey pdfKey;

	private static SeoElementFilterKey pluginsKey;

	private static SeoElementFilterKey otherKey;

	private static SeoElementFilterKey unknownKey;

	static
	{
		id1426977862.EXTERNAL.id1986286646();
		allKey = SeoElementFilterKey.EXTERNAL_ALL;
		htmlKey = SeoElementFilterKey.EXTERNAL_HTML;
		jsKey = SeoElementFilterKey.EXTERNAL_JAVASCRIPT;
		cssKey = SeoElementFilterKey.EXTERNAL_CSS;
		imagesKey = SeoElementFilterKey.EXTERNAL_IMAGES;
		mediaKey = SeoElementFilterKey.EXTERNAL_MEDIA;
		fontsKey = SeoElementFilterKey.EXTERNAL_FONTS;
		xmlKey = SeoElementFilterKey.EXTERNAL_XML;
		pdfKey = SeoElementFilterKey.EXTERNAL_PDF;
		pluginsKey = SeoElementFilterKey.EXTERNAL_PLUGINS;
		otherKey = SeoElementFilterKey.EXTERNAL_OTHER;
		unknownKey = SeoElementFilterKey.EXTERNAL_UNKNOWN;

		// The list order is the key order given to the superclass: allKey first, unknownKey last.
		// Arrays.asList returns a fixed-size list, so a new key must be added here as well as to
		// the fields.
		keys = Arrays.asList(allKey, htmlKey, jsKey, cssKey, imagesKey, mediaKey, fontsKey, xmlKey, pdfKey, pluginsKey,
				otherKey, unknownKey);

	}

	/**
	 * Declared after the static block, yet legally assigned inside it, because Java lets an
	 * initializer assign a later static final field.
	 */
	private static final List<SeoElementFilterKey> keys;

}
