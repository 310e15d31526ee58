package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import uk.co.mivotor.seospider.ngram.NgramCounts;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.seospider.ngram.TermFrequencies;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Charts require json ready to draw from. This exporter transforms and returns in a format
 * accepted.
 */
public final class TopNJsonExporter {

  private final TermFrequencies source;
  private final NgramSource scorer;

  public TopNJsonExporter(TermFrequencies source, NgramSource scorer) {
    this.source = source;
    this.scorer = scorer;
  }

  /**
   * Exports data from {@link TermFrequencies} then hands the top N ordered by total (descending
   * order) to the consumer as json.
   */
  public final void exportTop(Consumer<ExportResult> consumer, final int n) {

    // An empty term map yields "{}" as the json.
    Map<String, NgramCounts> terms = source.getTerms();

    // Below removes all items from the result that have zero total. We convert
    // it to a Map<String, Integer> so it is in a format charts will understand.
    Map<String, Integer> result =
        terms.entrySet().stream()
            .filter(e -> scorer.getCount(e.getValue()) != 0)
            .collect(
                Collectors.toMap(Map.Entry::getKey, entry -> scorer.getCount(entry.getValue())));

    // Order descending based on total. Convert back to map with order preserved.
    Map<String, Integer> orderedResult =
        result.entrySet().stream()
            .sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
            .collect(
                Collectors.toMap(
                    Map.Entry::getKey,
                    Map.Entry::getValue,
                    (x, y) -> x,
                    () -> new LinkedHashMap<>()));

    // Refill the result with the leading entries of the ordered map, stopping after n of them.
    result = new LinkedHashMap<>();
    int count = 0;
    for (Map.Entry<String, Integer> entry : orderedResult.entrySet()) {
      result.put(entry.getKey(), entry.getValue());
      // Counting starts at one, so n of zero or less never breaks and every entry is kept.
      if (++count == n) {
        break;
      }
    }

    String json = new Gson().toJson(result);
    consumer.accept(new ExportResult(json, "", 0));
  }
}
