/*
 * Stores the outcome of each script run in the crawl data object taken from crawl storage, keyed
 * by snippet index, instead of showing it in the UI. Error messages and "data" rows go into the
 * same index-to-rows map. Save-text and save-URL requests are still carried out, but their outcome
 * messages go to consumers that ignore them.
 */
package seo.spider.spider.b.a.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.spider.b.a.id1801461608;

import uk.co.mivotor.seospider.data.id1226632114;

public final class CollectingResultHandler extends ScriptResultHandler {

	private final id1226632114 spider;

	CollectingResultHandler(final id1801461608 crawlStorage) {
		this.spider = crawlStorage.id185793919();
	}

	@Override
	protected void reportError(final int index, final String errorMessage) {
		// When the map from id1777820263() is empty, a fresh HashMap holding the entry is passed
		// to id142006137. Otherwise the one-message list replaces any earlier value for this
		// index.
		if (spider.id1777820263().isEmpty()) {
			final Map<Integer, List<String>> dataMap = new HashMap<>();
			dataMap.put(index, List.of(errorMessage));
			spider.id142006137(dataMap);
		} else {
			spider.id1777820263().put(index, List.of(errorMessage));
		}
	}

	@Override
	protected JsMethodHandler createDataHandler() {
		return new DataMethodHandler(spider);
	}

	@Override
	protected SaveTextMethodHandler createSaveTextHandler() {
		return new SaveTextMethodHandler(t -> {
		});
	}

	@Override
	protected SaveUrlsMethodHandler createSaveUrlsHandler() {
		return new SaveUrlsMethodHandler(t -> {
		});
	}
}
