/*
 * Computes one numeric value for a given segment.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import seo.spider.config.SegmentInfo;

interface ValueProducer {

	Number produce(SegmentInfo segment);
	
}
