/*
 * Sends crawl request lists to an API client for two services, each only while its own
 * configuration flag is on; every other callback of the interface has an empty body. The GA4 path
 * first builds a map from ids to URLs out of a newline-separated source text and passes it with
 * the requests to a builder; the GSC path maps each request and drops null results.
 */
package seo.spider.spider;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.seospider.api.API;

public final class SearchApiListener implements uk.co.mivotor.seospider.api.id1822181302 {

	private final id1442529552 apiClient;
	private final seo.spider.config.id1193039905 config;
	private final uk.co.mivotor.seospider.api.id284993349 apiSource;

	public SearchApiListener(id573624955 apiClient,
							 seo.spider.config.id1193039905 config,
							 uk.co.mivotor.seospider.api.id284993349 apiSource) {

		this.apiClient = apiClient;
		this.config = config;
		this.apiSource = apiSource;
	}

	@Override
	public final void id1986286646(List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
		// With the flag off nothing is sent; with it on, a missing source value becomes an empty
		// string, giving no lines and an empty map, yet the builder result is still sent.
		if (config.id2070281971().id()) {
			String videoIdsStr = apiSource.id406866189().id1575318163().id185793919().id247932021().orElse("");

			// A set-valued map: one id can collect several URLs, while a repeated id and URL pair
			// is stored once. Example: lines giving id k with URLs u1, u1 and u2 leave k mapped to
			// {u1, u2}.
			MultiValuedMap<String, String> ids = new HashSetValuedHashMap<>();
			// StringUtils.split skips empty tokens, so empty lines add nothing; lines without an
			// id all share the fallback key from orElse.
			for (String videoInfo : StringUtils.split(videoIdsStr, "\n")) {
				String videoId = uk.co.mivotor.utils.X.id142006137.id762949364(videoInfo).orElse("");
				String url = uk.co.mivotor.utils.X.id142006137.id247932021(videoInfo);
				ids.put(videoId, url);
			}

			List ga4Requests = uk.co.mivotor.seospider.api.ga4.id1434253325.id1986286646(requests, ids);
			apiClient.id1986286646(API.API_GA4, ga4Requests);
		}
	}

	@Override
	public final void id142006137(List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
		// The stream drops requests whose mapping gives null; if it drops all of them, the client
		// still receives an empty list, and toList() makes that list unmodifiable.
		if (config.id1575318163().id142006137().id()) {
			apiClient.id1986286646(API.API_GSC, requests.stream()
					.map(uk.co.mivotor.seospider.api.h.id185793919::id142006137)
					.filter(Objects::nonNull)
					.toList());
		}
	}

	/**
	 * From here on every callback has an empty body, so these request and result notifications
	 * have no effect in this listener.
	 */
	@Override
	public final void id185793919(List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
	}

	@Override
	public final void id406866189(List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
	}

	@Override
	public final void id(List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
	}

	@Override
	public final void id234677204(List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
	}

	@Override
	public final void id1434253325(List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.ai.id1491090013<?> request,
								   List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.id1777820263 request) {
	}

	@Override
	public final void id142006137(uk.co.mivotor.seospider.api.id1777820263 request) {
	}

	@Override
	public final void id1986286646(Collection<uk.co.mivotor.seospider.data.id995128248> success,
								   uk.co.mivotor.seospider.api.id1777820263 request) {
	}

	@Override
	public final void id142006137(Collection<uk.co.mivotor.seospider.data.id995128248> failures,
								  uk.co.mivotor.seospider.api.id1777820263 request) {
	}

	@Override
	public final void id185793919(Collection<uk.co.mivotor.seospider.data.id995128248> failures,
								  uk.co.mivotor.seospider.api.id1777820263 request) {
	}

	@Override
	public final void id406866189(Collection<uk.co.mivotor.seospider.data.id995128248> unauthorized,
								  uk.co.mivotor.seospider.api.id1777820263 request) {
	}

	@Override
	public final void id(Collection<uk.co.mivotor.seospider.data.id995128248> notFound,
						 uk.co.mivotor.seospider.api.id1777820263 request) {
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.ai.id1491090013<?> apiRequest,
								   Collection<uk.co.mivotor.seospider.data.id995128248> failures,
								   uk.co.mivotor.seospider.api.id1777820263 request) {
	}
}
