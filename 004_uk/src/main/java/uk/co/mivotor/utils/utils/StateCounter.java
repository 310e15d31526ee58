/*
 * Thread-safe counter that starts at Integer.MIN_VALUE. Each update adds one atomically and wraps
 * past Integer.MAX_VALUE.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class StateCounter {
	private final AtomicInteger counter = new AtomicInteger(Integer.MIN_VALUE);

	public void update() {
		counter.getAndUpdate(i -> i + 1);
	}

	public int get() {
		return counter.get();
	}
}
