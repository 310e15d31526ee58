/*
 * Holds one link's attributes and flags in package-private fields, each starting from a default,
 * and exposes them through read-only getters. Only create builds an instance: the private
 * constructor hands the given builder a wrapper around the new object, so every value other than a
 * default comes through that call. The two endpoints, from and to, start as null and are returned
 * as Optionals.
 */
package uk.co.mivotor.seospider.data;

import java.util.Optional;

public final class FatLink
{

	/**
	 * The assertion runs only when assertions are enabled, and then fails class loading if that
	 * collection no longer has exactly the size this class was written against.
	 */
	static
	{
		assert uk.co.mivotor.seospider.db.id1383506450.id2140107084().size() == 21 : "Need to update this class";
	}

	LinkType type = LinkType.UNDEF;
	LinkScope scope = LinkScope.UNKNOWN;
	LinkOrigin origin = LinkOrigin.UNKNOWN;
	LinkPathType pathType = LinkPathType.UNDEF;
	String anchorText = "";
	String altText = "";
	String title = "";
	String domain = "";

	/** The fully qualified absolute URL */
	String url = "";
	String destinationUrl = "";
	String fragment = "";
	String anchorId = "";
	String target = "";
	boolean nofollow = false;
	boolean ugc = false;
	boolean sponsored = false;
	boolean included = true;

	/** Raw (gone) and relative HREF */
	String href = "";
	boolean noopener = false;
	boolean noreferrer = false;
	id166869546 from = null;
	id166869546 to = null;

	/**
	 * The wrapper exposes this new instance to the builder, so any field it does not set keeps its
	 * default.
	 */
	private FatLink(final id2067479973 builder)
	{
		builder.id2140107084(new id2101630207(this));
	}

	public static FatLink create(final id2067479973 builder)
	{
		return new FatLink(builder);
	}

	public final LinkType getType()
	{
		return type;
	}

	public final LinkScope getScope()
	{
		return scope;
	}

	public final LinkOrigin getOrigin()
	{
		return origin;
	}

	public final LinkPathType getPathType()
	{
		return pathType;
	}

	public final String getAnchorText()
	{
		return anchorText;
	}

	public final String getAltText()
	{
		return altText;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getDomain()
	{
		return domain;
	}

	public final String getUrl()
	{
		return url;
	}

	public final String getDestinationUrl()
	{
		return destinationUrl;
	}

	public final String getFragment()
	{
		return fragment;
	}

	/**
	 * anchorId defaults to an empty string, so this Optional is empty only if something later sets
	 * the field to null.
	 */
	public final Optional<String> getAnchorId()
	{
		return Optional.ofNullable(anchorId);
	}

	public final String getTarget()
	{
		return target;
	}

	public final boolean isNofollow()
	{
		return nofollow;
	}

	public final boolean isUgc()
	{
		return ugc;
	}

	public final boolean isSponsored()
	{
		return sponsored;
	}

	public final boolean isIncluded()
	{
		return included;
	}

	/** Raw (gone) and relative HREF */
	public final String getHref()
	{
		return href;
	}

	public final boolean isNoopener()
	{
		return noopener;
	}

	public final boolean isNoreferrer()
	{
		return noreferrer;
	}

	/**
	 * Empty until an endpoint is assigned, because from and to both start null.
	 */
	public final Optional<id166869546> getFrom()
	{
		return Optional.ofNullable(from);
	}

	public final Optional<id166869546> getTo()
	{
		return Optional.ofNullable(to);
	}

}
