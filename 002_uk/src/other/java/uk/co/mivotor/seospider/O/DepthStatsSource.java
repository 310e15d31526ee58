/*
 * Declares reading per-category depth counts and accumulating one crawled URL's depth along with
 * its total link count.
 */
package uk.co.mivotor.seospider.O;

import java.util.List;

import seo.spider.results.DepthStats;

import uk.co.mivotor.seospider.data.id995128248;

public interface DepthStatsSource {

    List<Integer> categoryCounts(final DepthStats.Category category);

    void accumulate(final id995128248 spiderUrl, final int depth, final int totalLinks);

}
