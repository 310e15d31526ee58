/*
 * Lists the five crawl modes, each with a translated user-facing name and a fixed property name.
 * The property name also serves as the dev name and as toString. getResultType maps each mode to
 * the kind of results it reads.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum SpiderMode implements SizeUnit
{

	//@formatter:off
	SPIDER    (Messages.translate("menu.mode.spider")    , "Spider"),
	LIST      (Messages.translate("menu.mode.list")      , "List"),
	SERP      (Messages.translate("menu.mode.serp")      , "SERP"),
	CRAWL_DIFF(Messages.translate("menu.mode.crawldiff") , "CrawlComparison"),
	API       (Messages.translate("menu.mode.apis")      , "API");
	//@formatter:on

	private final String mUserFacingName;
	private final String mPropertyName;

	SpiderMode(String userFacingName, String propertyName)
	{
		mUserFacingName = userFacingName;
		mPropertyName = propertyName;
	}

	@Override
	public final String getLocalizedName()
	{
		return mUserFacingName;
	}

	@Override
	public final String getDevName()
	{
		return mPropertyName;
	}

	public final String getPropertyName()
	{
		return mPropertyName;
	}

	public final DiffType getResultType()
	{
		//@formatter:off
		return switch (this)
		{
			// Only CRAWL_DIFF uses DIFF_CURRENT. Every other mode reads CRAWL results.
			case CRAWL_DIFF -> DiffType.DIFF_CURRENT;
			default         -> DiffType.CRAWL;
		};
		//@formatter:on
	}

	public static List<SpiderMode> listAll()
	{
		// Returns a new, mutable list in declaration order on each call, so callers can edit it
		// without affecting other callers.
		return new ArrayList<>(Arrays.asList(SpiderMode.values()));
	}

	@Override
	public final String toString()
	{
		// Gives the property name, so CRAWL_DIFF prints as "CrawlComparison". That output differs
		// from name(), so valueOf won't accept it.
		return getDevName();
	}

}
