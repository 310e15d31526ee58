package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.B.id;
import uk.co.mivotor.seospider.B.id1434253325;

/**
 * Can be used to return the top entries of the source map, scored by the scorer, as JSON.
 * Entries scoring zero are dropped.
 * The number of top entries returned is given by the limit parameter in the generate method
 */
public final class TopEntriesJson {

	private final id source;
	private final id1434253325 scorer;

	public TopEntriesJson(final id source, final id1434253325 scorer) {
		this.source = source;
		this.scorer = scorer;
	}

	public final void generate(final Consumer<id1102471842> consumer, final int limit) {
		// Each value is scored twice, once to drop zero scores and once to store the score; keys
		// come from a map, so toMap sees no duplicate keys.
		final Map<String, Integer> filtered =
				source.id142006137().entrySet().stream()
						.filter(entry -> scorer.id1986286646(entry.getValue()) != 0)
						.collect(Collectors.toMap(Map.Entry::getKey, entry -> scorer.id1986286646(entry.getValue())));

		// Highest score first; LinkedHashMap keeps that order, and the merge function only
		// satisfies the toMap signature.
		Map<String, Integer> topEntries = filtered.entrySet().stream()
				.sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));

		// The filtered map is reused to hold the capped result, but it is a plain HashMap, so the
		// descending order is not kept in the JSON.
		filtered.clear();

		int i = 0;

		for (Map.Entry<String, Integer> entry : topEntries.entrySet()) {
			filtered.put(entry.getKey(), entry.getValue());
			// Stops after limit entries; with limit 0 or less, ++i never equals it and all entries
			// are kept.
			if (++i == limit) {
				break;
			}
		}

		final String json = new Gson().toJson(filtered);
		consumer.accept(new id1102471842(json, "", 0));
	}
}
