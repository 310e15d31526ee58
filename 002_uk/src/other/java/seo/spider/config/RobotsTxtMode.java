package seo.spider.config;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Defines how robots.txt files should be handled.
 *
 */
public enum RobotsTxtMode implements id558649308
{
	RESPECT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("robots.respect")),
	IGNORE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("robots.ignore")),
	/**
	 * The display key differs from the constant name.
	 */
	IGNORE_AND_REPORT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("robots.ignore_but_report"));

	private final String mUserFacingName;

	/**
	 * @param userFacingName the user facing name
	 */
	RobotsTxtMode(String userFacingName)
	{
		this.mUserFacingName = userFacingName;
	}

	@Override
	public final String id1986286646()
	{
		return mUserFacingName;
	}

	/**
	 * Return the name associated with the enumerate object
	 *
	 * @return the name
	 */
	@Override
	public final String id142006137()
	{
		return name();
	}
}
