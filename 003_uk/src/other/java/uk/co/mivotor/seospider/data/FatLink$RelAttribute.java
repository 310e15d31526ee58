package uk.co.mivotor.seospider.data;

import java.util.function.Predicate;

/**
 * To specify Rel property attributes
 * 
 */
public enum FatLink$RelAttribute
{

	/** Whether the link has the rel nofollow attribute */
	NOFOLLOW("nofollow", FatLink::isNofollow),
	/** Whether the link has the rel ugc attribute */
	UGC("ugc", FatLink::isUgc),
	/** Whether the link has the rel sponsored attribute */
	SPONSORED("sponsored", FatLink::isSponsored),
	/** Whether the link has the rel noopener attribute */
	NOOPENER("noopener", FatLink::isNoopener),
	/** Whether the link has the rel noreferrer attribute */
	NOREFERRER("noreferrer", FatLink::isNoreferrer);

	/** The string to look for in the rel attribute */
	private final String mString;

	/** The function that will check whether the link has the attribute */
	private final Predicate<FatLink> mHasAttribute;

	/**
	 * @param string String to look for in the rel attribute
	 * @param hasAttribute fn that checks if the {@link FatLink} has the rel attribute
	 */
	FatLink$RelAttribute(final String string, final Predicate<FatLink> hasAttribute)
	{
		// The name is the raw token as written in HTML, not a translated label.
		mString = string;
		mHasAttribute = hasAttribute;
	}

	/**
	 * @return String (non translated) to look for in the HTML
	 */
	public final String getName()
	{
		return mString;
	}

	/**
	 * @param link {@link FatLink} to check for the given rel attribute
	 * @return If the link has this rel attribute
	 */
	public final boolean appliesTo(final FatLink link)
	{
		// Reads the flag already parsed onto the link; the rel text itself is not inspected here.
		return mHasAttribute.test(link);
	}
}
