/*
 * Holds id2017611188 records in a HashMap keyed by string, creating an empty record the first time
 * a key is fetched. update takes the id234677204 entries from the languagetool id247932021 built
 * for the data object and, for each entry's key, adds delta to one counter and updates the record
 * from the data's id945878610 and the resolver. It then adds delta once to a second counter for
 * each distinct key.
 */
package uk.co.mivotor.seospider.storage.a;

import java.util.HashMap;
import java.util.Map;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id1310657467;

public final class MemoryErrorCountsMap implements uk.co.mivotor.seospider.storage.ErrorCountsMap {

    private final Map<String, uk.co.mivotor.seospider.storage.id2017611188> counts;
    private final id1310657467 resolver;

    public MemoryErrorCountsMap(final id1310657467 keyResolver) {
        counts = new HashMap<>();
        resolver = keyResolver;
    }

    @Override
    public uk.co.mivotor.seospider.storage.id2017611188 get(final int id, final String key) {
        // Lookup and creation depend only on the key; the id argument takes no part.
        return counts.computeIfAbsent(key, s -> new uk.co.mivotor.seospider.storage.id2017611188());
    }

    @Override
    public void update(final int id, final id995128248 data, final int delta) {
        final Map<String, uk.co.mivotor.seospider.storage.id2017611188> adjusted = new HashMap<>();
        final uk.co.mivotor.seospider.languagetool.id247932021 languageTool = uk.co.mivotor.seospider.languagetool.id945878610.id1986286646(data);
        for (final uk.co.mivotor.seospider.languagetool.id234677204 language : languageTool.id406866189()) {
            final uk.co.mivotor.seospider.storage.id2017611188 errorCount = get(id, language.id406866189(data));
            // This counter moves once per entry, so two entries with the same key move it by twice
            // the delta.
            errorCount.id1986286646(errorCount.id1986286646() + delta);
            errorCount.id1986286646(data.id945878610());
            errorCount.id1986286646(resolver);
            adjusted.put(language.id406866189(data), errorCount);
        }
        // Gathering into adjusted first removes repeated keys, so this counter moves once per
        // distinct key; for example keys [x, x] with delta 1 give +2 above and +1 here.
        adjusted.values().forEach(errorCount -> errorCount.id142006137(errorCount.id142006137() + delta));
    }

    @Override
    public void clear() {
        counts.clear();
    }

    @Override
    public void reset() {
        // nothing to do
    }

    @Override
    public String toString() {
        return counts.toString();
    }
}
