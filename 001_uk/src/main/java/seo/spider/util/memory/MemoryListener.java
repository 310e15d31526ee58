/*
 * Receives a MemoryUsage snapshot after each periodic memory sample.
 */
package seo.spider.util.memory;

public interface MemoryListener {
	void onSample(final MemoryUsage usage);
}
