/*
 * Pairs a segment with its URL count for one filter key.
 */
package seo.spider.ui.dashboard;

import seo.spider.config.SegmentInfo;

public record SegmentCount(SegmentInfo segment, int count) {
}
