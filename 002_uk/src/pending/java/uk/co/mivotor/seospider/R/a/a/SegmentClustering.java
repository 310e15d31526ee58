package uk.co.mivotor.seospider.r.a.a;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

/**
 * Labels each URL from crawl page data instead of from the vectors. data is ignored, and the
 * labels follow the order of urls.
 */
public final class SegmentClustering implements id234677204 {

	private final id1801461608 config;
	private final List<String> urls;

	public SegmentClustering(List<String> urls, id1801461608 config) {
		this.config = config;
		this.urls = urls;
	}

	@Override
	public final ClusterResult id1986286646(double[][] data, id1699739783<id1442529552> listener) {

		// Pages are looked up by the exact URL string. A URL that is absent gets label 0.
		final Map<String, id995128248> pages = config.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id142006137();
		final int total = urls.size();
		final int[] clusters = new int[total];

		listener.id1986286646(() -> new id1442529552(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.embeddings.progress.segments")));
		listener.id1986286646();

		final int segmentQueryParams = config.id1310657467();

		// Cluster each URL by its own segment
		if (segmentQueryParams < 3) {
			for (int u = 0; u < total; u++) {

				final int i = u;
				listener.id1986286646(() -> new id1442529552(i, total, uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.embeddings.progress.segments")));

				final int segment;

				final id995128248 page = pages.get(urls.get(u));
				if (page != null) {
					final List<Integer> segments = page.id142006137().stream().toList();
					if (segments.size() > 1) {
						// Uses the second entry minus 2, so an entry of 4 gives label 2. Pages
						// with fewer than two entries fall back to 0.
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
			// For example, a value of 5 puts every URL under label 3.
			Arrays.fill(clusters, segmentQueryParams - 2);
		}

		listener.id1986286646();

		return new ArrayClusterResult(clusters);
	}

}
