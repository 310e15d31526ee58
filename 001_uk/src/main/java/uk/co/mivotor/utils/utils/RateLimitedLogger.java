package uk.co.mivotor.utils.utils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Wraps a logger such that logging method calls are discarded if they are called more frequently than a given amount of
 * time.
 */
public final class RateLimitedLogger
{
	private final Logger logger;
	private final int intervalSeconds;
	private Instant lastLogged;

	public RateLimitedLogger(Logger logger, int intervalSeconds)
	{
		this.logger = logger;
		this.intervalSeconds = intervalSeconds;
	}

	public final void log(Object message)
	{
		log(() -> message);
	}

	public final void log(Supplier<?> message)
	{
		logIfDue(message, Level.INFO);
	}

	private void logIfDue(Supplier<?> message, Level level)
	{
		// The message is built only when the logger's level allows INFO or finer, so a discarded
		// message is never computed.
		if(logger.getLevel().isLessSpecificThan(level))
		{
			if(isDue())
			{
				logger.log(level, message.get());
				// The interval counts from the last message actually written, not from the last
				// call.
				lastLogged = Instant.now();
			}
		}
	}

	private boolean isDue()
	{
		// The first call always logs; after that only whole elapsed seconds count, e.g. an
		// interval of 5 allows a message at 5.0 s but not at 4.9 s.
		return lastLogged == null
			|| intervalSeconds <= ChronoUnit.SECONDS.between(lastLogged, Instant.now());
	}
}
