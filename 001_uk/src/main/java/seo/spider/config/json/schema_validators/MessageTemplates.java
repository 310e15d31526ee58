package seo.spider.config.json.schema_validators;

/**
 * Makes a plain message safe to pass as a bean validation message template: the interpolator reads
 * '{', '}' and '$' as parameter and expression markers and '\' as their escape, so each is escaped
 * and the message is shown as written.
 */
final class MessageTemplates
{
	private MessageTemplates()
	{
	}

	static String escape(String message)
	{
		final StringBuilder escaped = new StringBuilder(message.length());
		for (int i = 0; i < message.length(); i++)
		{
			final char c = message.charAt(i);
			// The backslash is escaped as well, or it would escape the next character: a{b}
			// becomes a\{b\}.
			if (c == '\\' || c == '{' || c == '}' || c == '$')
			{
				escaped.append('\\');
			}
			escaped.append(c);
		}
		return escaped.toString();
	}
}
