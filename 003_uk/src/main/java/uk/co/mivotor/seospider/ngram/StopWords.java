/*
 * Loads per-language stop-word sets from a bundled JSON resource that maps language codes to
 * space-separated word strings.
 */
package uk.co.mivotor.seospider.ngram;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;

public class StopWords {

	private final Map<String, Set<String>> wordsByLanguage;

	public StopWords() throws IOException {
		final String json = IOUtils.toString(StopWords.class.getResourceAsStream("/visualisations/word_cloud/StopWords.json"),
				StandardCharsets.UTF_8);

		final Type type = new StopWordsMapType().getType();

		final Gson gson = new Gson();
		// The TypeToken subclass tells Gson that both keys and values are strings.
		final Map<String, String> map = gson.fromJson(json, type);

		wordsByLanguage = map.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry ->
				new HashSet<>(Arrays.asList(entry.getValue().split(" ")))));
	}

	public Set<String> getWords(final String language) {
		// An unknown language code gets the en set.
		return wordsByLanguage.getOrDefault(language, wordsByLanguage.get("en"));
	}
}
