/*
 * Picks the highest-scoring terms from a TermFrequencies table and pushes them as one
 * JsonResponse. Each term's counts are scored by the NgramSource and zero scores are dropped. The
 * rest are sorted from high to low, and the first numNodesToDisplay are kept.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.ngram.TermFrequencies;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.seospider.ngram.NgramCounts;

public final class TopRankedNodes {

    private final TermFrequencies graph;
    private final NgramSource scorer;

    public TopRankedNodes(TermFrequencies graph, NgramSource scorer) {
        this.graph = graph;
        this.scorer = scorer;
    }

    public final void emitTopNodes(Consumer<JsonResponse> pusher, int numNodesToDisplay) {
        Map<String, NgramCounts> nodeMap = graph.getCounts();
        // Keys come from a map, so toMap never sees a duplicate key here.
        Map<String, Integer> top = nodeMap.entrySet().stream()
                                          .filter(n -> scorer.getCount(n.getValue()) != 0)
                                          .collect(Collectors.toMap(Map.Entry::getKey, it -> scorer.getCount(it.getValue())));
        Map<String, Integer> ordered = top.entrySet().stream()
                                          .sorted(Map.Entry.comparingByValue(Comparator.reverseOrder()))
                                          .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));

        top.clear();
        // For example, take scores a=5, b=0, c=9, d=2 with numNodesToDisplay 2: b is dropped, the
        // order is c, a, d, and c and a are kept. A value of zero or below never equals i, so all
        // entries are kept.
        int i = 0;
        for (var item : ordered.entrySet()) {
            top.put(item.getKey(), item.getValue());
            i++;
            if (i == numNodesToDisplay) {
                break;
            }
        }
        pusher.accept(JsonResponse.of(top, "", 0));
    }
}
