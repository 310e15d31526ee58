package seo.spider.reports;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Names a {@link SeoElementFilter}, with an optional prefix.
 */
public final class PrefixedLabel implements SizeUnit
{
	private final SeoElementFilter item;
	private final String prefix;

	public PrefixedLabel(SeoElementFilter item, String prefix)
	{
		this.item = item;
		this.prefix = prefix;
	}

	public PrefixedLabel(SeoElementFilter item)
	{
		this(item, "");
	}

	public final SeoElementFilter getItem()
	{
		return item;
	}

	@Override
	public final String getLocalizedName()
	{
		// The localized name comes from the item's value; the dev name comes from its source
		// label.
		return resolveName(true);
	}

	/** Label of the item. */
	public final String getItemLabel()
	{
		return item.getTargetLabel();
	}

	@Override
	public final String getDevName()
	{
		return resolveName(false);
	}

	/** Label of the dev. */
	public final String getDevLabel()
	{
		return resolveName(false);
	}

	private String resolveName(boolean localized)
	{
		return localized ? item.getValue() : item.getSourceLabel();
	}

	/**
	 * Return name of {@link #item} prefixed, if
	 * necessary, with {@link #prefix}.
	 */
	public final String getFullName()
	{
		// An empty prefix gives the plain localized name; for example prefix "a" and name "b" give
		// "a_b".
		if (!prefix.isEmpty())
		{
			return prefix + '_' + getLocalizedName();
		}
		return getLocalizedName();
	}
}
