/*
 * Pairs a segment with its occurrence count for sizing segment bar badges.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import seo.spider.config.SegmentInfo;

record SegmentCount(SegmentInfo segment, int count) {}
