package uk.co.mivotor.ui.crawloverview.d;

import seo.spider.config.SegmentInfo;

/**
 * A definition for an object that can produce a numeric value for a segment.
 */
interface ValueProducer {

	/**
	 * Produce a Number from the given info.
	 *
	 * @param info  The info to produce a value for.
	 * @return      The number.
	 */
	Number produce(SegmentInfo info);

}
