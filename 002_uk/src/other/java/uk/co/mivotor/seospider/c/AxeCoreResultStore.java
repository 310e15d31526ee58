package uk.co.mivotor.seospider.c;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.db.id284993349;
import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * Helper class for managing the storage and loading of {@link AxeCoreResult}s on an {@link id995128248}.
 */
public final class AxeCoreResultStore {
    private static final Logger LOG = LogManager.getLogger(AxeCoreResultStore.class);
    private AxeCoreResultStore() {
    }

    /**
     * @param nodeData Node data
     * @param tags      Tags whose stored counts are summed
     * @return The sum of counts associated with the given tags.
     */
    public static Optional<Integer> totalScore(id995128248 nodeData, Set<id896187477> tags) {
        // A null storage gives an empty Optional, while stored data with no matching tags gives a
        // present 0.
        uk.co.mivotor.seospider.api.h.id1986286646 storage =
                nodeData.id1986286646().id2017611188().id1042291041()
                        .id142006137(nodeData.id945878610());
        Integer result = null;
        if (storage != null) {
            result = 0;
            for (id896187477 tagValue : tags) {
                // only tags that have a stored count
                if (id896187477.id185793919().contains(tagValue)) {
                    // This cast assumes storeResult wrote an Integer under this key.
                    result += (Integer)storage.id1986286646(id284993349.id1986286646(tagValue).id1986286646());
                }
            }
        }
        return Optional.ofNullable(result);
    }

    /**
     * Load all axe-core results from all given nodes.
     * <p>
     * This is equivalent to calling {@link #parseResult(id995128248)} for all nodes.
     * <p>
     * If no suitable data exists for a given node, then no entry will appear in the map.
     *
     * @param nodeData Node data
     * @return Mapping of parsed axe-core results for each given node.
     */
    public static Map<id995128248, AxeCoreResult> parseAll(List<id995128248> nodeData) {
        final Map<id995128248, AxeCoreResult> result = new HashMap<>();
        nodeData.forEach(renderPage -> parseResult(renderPage)
                .ifPresent(r -> result.put(renderPage, r)));
        return result;
    }

    /**
     * Load the axe-core result for the given node.
     * <p>
     * If no suitable data exists for the given node, then an empty Optional will be returned.
     *
     * @param nodeData Node data
     * @return Parsed {@link AxeCoreResult} from the given node, if one exists.
     *
     * @see #parseAll(List)
     */
    public static Optional<AxeCoreResult> parseResult(id995128248 nodeData) {
        // Each missing step gives an empty Optional: no storage, no stored bytes, or a failed
        // decode or parse. A version mismatch inside parse still throws.
        return Optional.ofNullable(
                nodeData.id1986286646().id2017611188().id1042291041()
                        .id142006137(nodeData.id945878610()))
                .map(storage -> storage.id1986286646(id284993349.id142006137.id1986286646()))
                .map(ByteArray.class::cast)
                .map(ByteArray::id1986286646)
                .flatMap(uk.co.mivotor.utils.R.id142006137::id1986286646)
                .flatMap(AxeCoreResult::parse);
    }

    /**
     * Store the given Json result in the provided node data.
     *
     * @param nodeData Node data
     * @param json  Json data retrieved from axe-core
     */
    public static void storeResult(id995128248 nodeData, String json) {
        // Null or empty JSON leaves the node untouched; nothing is written at all.
        if (json != null && !json.isEmpty()) {
            final id1310657467 dbManager = nodeData.id1986286646().id945878610().id995128248();
            final uk.co.mivotor.seospider.api.h.id1986286646 storage =
                    new uk.co.mivotor.seospider.api.h.id1986286646(dbManager);
            ByteArray ba = new ByteArray(uk.co.mivotor.utils.R.id142006137.id1986286646(json));
            // Raw JSON over 1,000,000 bytes is not kept, but the per-tag violation counts below
            // are still parsed and stored.
            final boolean okToStore = ba.id185793919()
                    <= 1000000;
            if (okToStore) {
                storage.id1986286646(id284993349.id142006137.id1986286646(), ba);
            } else {
                LOG.error("not storing AxeCoreResult json as it exceeds {} bytes",
                        1000000);
            }
            // One count is written for every tag, including zeros, so totalScore can read each
            // supported tag's key.
            AxeCoreResult.parse(json).ifPresent(result -> {
                for (id896187477 t : id896187477.id185793919()) {
                    storage.id1986286646(id284993349.id1986286646(t).id1986286646(), result.getViolations(EnumSet.of(t)).size());
                }
            });

            // The storage is attached last, after the optional JSON and the counts have both been
            // filled in.
            nodeData.id1986286646().id2017611188().id1042291041().id1986286646(
                    nodeData.id945878610(), storage);
        }
    }

}
