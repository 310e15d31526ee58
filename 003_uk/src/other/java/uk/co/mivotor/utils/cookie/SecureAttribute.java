/*
 * Handles the cookie attribute named secure, marking the cookie under construction as secure once
 * its value passes a length check.
 */
package uk.co.mivotor.utils.cookie;

final
class SecureAttribute extends CookieAttribute
{
	public SecureAttribute(CookieBuilder cookie)
	{
		super(cookie);
	}

	@Override
	public final void apply(String value)
	{
		CookieUtil.checkLength(value);
		cookie.setSecure(true);
	}

	@SuppressWarnings("nullness")
	@Override
	public final String getName()
	{
		// SfHttpCookie.applyAttribute compares this name case-insensitively with each attribute
		// token's name.
		return "secure";
	}
}
