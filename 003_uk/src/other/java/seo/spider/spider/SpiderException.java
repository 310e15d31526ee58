/*
 * Checked exception whose toString returns only the constructor's message.
 */
package seo.spider.spider;

public class SpiderException extends Exception
{
	private final String mMessage;

	public SpiderException(final String message)
	{
		mMessage = message;
	}

	@Override
	public String toString()
	{
		return mMessage;
	}
}
