package uk.co.mivotor.utils.utils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.Consumer;

import org.apache.logging.log4j.util.Supplier;

/**
 * Forwards a message when the time between messages exceeds minIntervalMillis, and then stores off the most recent message.
 * Once the minimum time has elapsed, an update is forwarded and then the process continues.
 */
public class RateLimitedMessageForwarder<T> {
	private final Consumer<T> consumer;
	private final long minIntervalMillis;

	private Instant lastForwardTime;
	private Supplier<T> pending;
	private volatile boolean cancelled;

	public RateLimitedMessageForwarder(Consumer<T> consumer, long minIntervalMillis) {
		this.consumer = consumer;
		this.minIntervalMillis = minIntervalMillis;
	}

	public void forward(Supplier<T> message) {
		// The latest message is kept even when it is forwarded now, so a later flush sends it a
		// second time.
		this.pending = message;

		// Don't forward if the min interval time has not elapsed
		boolean shouldForward;
		if (lastForwardTime == null) {
			shouldForward = true;
		} else {
			long timeSinceLastForward = ChronoUnit.MILLIS.between(lastForwardTime, Instant.now());
			shouldForward = minIntervalMillis <= timeSinceLastForward;
		}

		if (shouldForward) {
			forwardMessage(message);
		}
	}

	// Forward anything pending, regardless of time elapsed
	public void flush() {
		if (pending != null) {
			forwardMessage(pending);
			pending = null;
		}
	}

	// Drop anything pending and forward nothing more
	public void cancel() {
		cancelled = true;
		pending = null;
	}

	/**
	 * The supplier is evaluated here, only when the message is actually forwarded.
	 */
	private void forwardMessage(Supplier<T> message) {
		if (cancelled) {
			return;
		}
		// The time is taken after the consumer returns, so a slow consumer delays the next allowed
		// forward.
		consumer.accept(message.get());
		lastForwardTime = Instant.now();
	}
}
