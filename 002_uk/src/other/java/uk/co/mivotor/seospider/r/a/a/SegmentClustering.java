/*
 * Labels each URL by a segment taken from the crawl's page data, not from the vectors. When the
 * segment count is below 3, each label comes from the page's related ids. Otherwise all URLs share
 * one label, the segment count minus 2.
 */
package uk.co.mivotor.seospider.r.a.a;

import uk.co.mivotor.seospider.clustering.FixedLabelsResult;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ProgressListener;

public final class SegmentClustering implements id234677204 {

	private final CrawlSessionResults config;
	private final List<String> urls;

	public SegmentClustering(List<String> urls, CrawlSessionResults config) {
		this.config = config;
		this.urls = urls;
	}

	@Override
	public final ClusterResult id1986286646(double[][] data, ProgressListener<Progress> listener) {

		final Map<String, AbstractLink> pages = config.id1986286646(seo.spider.results.DiffType.CRAWL).id2017611188().id142006137();
		final int total = urls.size();
		final int[] clusters = new int[total];

		listener.id1986286646(() -> new Progress(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.progress.segments")));
		listener.id1986286646();

		// This count decides between per-URL labels and a single shared label.
		final int segmentQueryParams = config.getSegmentCount();

		// Cluster each URL by its own segment
		if (segmentQueryParams < 3) {
			for (int u = 0; u < total; u++) {

				final int i = u;
				listener.id1986286646(() -> new Progress(i, total, uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.progress.segments")));

				final int segment;

				// A URL missing from the crawl's page map falls back to label 0.
				final AbstractLink page = pages.get(urls.get(u));
				if (page != null) {
					final List<Integer> segments = page.getRelatedIds().stream().toList();
					if (segments.size() > 1) {
						// The label is the second related id minus 2, so ids [5, 7] give label 5.
						// A page with fewer than two ids gets 0.
						segment = segments.get(1) - 2;
					}
					else {
						segment = 0;
					}
				}
				else {
					segment = 0;
				}
				clusters[u] = segment;
			}
		}
		// Otherwise every URL goes into the same cluster
		else {
			// For example, a segment count of 4 labels every URL 2.
			Arrays.fill(clusters, segmentQueryParams - 2);
		}

		listener.id1986286646();

		return new FixedLabelsResult(clusters);
	}

}
