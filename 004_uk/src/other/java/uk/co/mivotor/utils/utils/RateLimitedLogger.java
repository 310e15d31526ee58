package uk.co.mivotor.utils.utils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.util.Supplier;

public class RateLimitedLogger {
	private final Logger logger;
	private final int minIntervalSeconds;

	/**
	 * Null until the first message, which is always logged. Not synchronized.
	 */
	private Instant lastLogTime;

	public RateLimitedLogger(Logger logger, int minIntervalSeconds) {
		this.logger = logger;
		this.minIntervalSeconds = minIntervalSeconds;
	}

	public void info(String message) {
		info((Supplier<Object>) () -> message);
	}

	public void info(Object message) {
		info((Supplier<Object>) () -> message);
	}

	public void info(Supplier<?> lazyMessage) {
		// We log the message if
		// - We've never logged (lastLogTime == null), OR
		// - The time since the last log is at least minIntervalSeconds.
		boolean shouldLog;
		if (lastLogTime == null) {
			shouldLog = true;
		} else {
			// Whole seconds are counted, so with a 1 second interval a gap of 1.9 seconds counts
			// as 1.
			long timeSinceLastLog = ChronoUnit.SECONDS.between(lastLogTime, Instant.now());
			shouldLog = minIntervalSeconds <= timeSinceLastLog;
		}

		if (shouldLog) {
			logger.info(lazyMessage);
			lastLogTime = Instant.now();
		}
	}
}
