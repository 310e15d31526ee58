/*
 * Callback that receives each MemoryUsage snapshot produced by sampling.
 */
package seo.spider.util.a;

import seo.spider.util.memory.MemoryUsage;

public interface MemoryUsageListener {

	void onMemoryUsage(final MemoryUsage memoryUsage);

}
