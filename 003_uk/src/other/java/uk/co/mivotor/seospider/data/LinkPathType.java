/*
 * Path type of a link, each tied to a message key. The key is resolved to a label or tooltip text
 * on each call. UNDEF has an empty key, so both methods return an empty string for it without a
 * lookup.
 */
package uk.co.mivotor.seospider.data;

import uk.co.mivotor.seospider.messages.Messages;

public enum LinkPathType
{
	UNDEF(""),
	NA("pathtype.notavailable"),
	ABSOLUTE("pathtype.absolute"),
	PATH_RELATIVE("pathtype.pathrelative"),
	ROOT_RELATIVE("pathtype.rootrelative"),
	PROTOCOL_RELATIVE("pathtype.protocolrelative");

	private final String mTranslationKey;

	private LinkPathType(final String translationKey)
	{
		mTranslationKey = translationKey;
	}

	public final String getLabel()
	{
		if (mTranslationKey.isEmpty())
		{
			return "";
		}
		return Messages.get(mTranslationKey);
	}

	public final String getDescription()
	{
		if (mTranslationKey.isEmpty())
		{
			return "";
		}
		return Messages.getTooltip(mTranslationKey);
	}
}
