package uk.co.mivotor.utils.utils;

import java.util.UUID;

public final class SessionId
{
	/**
	 * A random UUID created once per run.
	 */
	private static final String sessionId = UUID.randomUUID().toString();

	/**
	 *
	 * @return Per-run application session id.
	 */
	public static String getSessionId()
	{
		return sessionId;
	}
}
