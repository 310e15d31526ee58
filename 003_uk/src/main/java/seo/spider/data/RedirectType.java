/*
 * Names the ways a page can redirect; toString returns a readable label for each instead of the
 * constant name.
 */
package seo.spider.data;

public enum RedirectType
{
	HTTP ("HTTP Redirect"), HSTS ("HSTS Policy"), JAVA_SCRIPT ("JavaScript Redirect"), META_REFRESH ("Meta Refresh Redirect");

	private final String mUserFacingName;

	private RedirectType (String aUserFacingName)
	{
		mUserFacingName = aUserFacingName;
	}

	@Override
	public final String toString ()
	{
		return mUserFacingName;
	}
}
