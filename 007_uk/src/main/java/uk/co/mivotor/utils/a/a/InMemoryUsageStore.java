package uk.co.mivotor.utils.a.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * In-memory {@link UsageStore} for concurrent Usage Event counting.
 * <p>
 * Count increments, bulk merges and drain operations all use concurrent maps
 * and atomic counters -- no {@code synchronized} blocks. {@link #drainCounts()} swaps each counter to zero
 * atomically, so no events are lost between draining for persistence and the next recording.
 * </p>
 *
 */
public final class InMemoryUsageStore implements UsageStore {

    private final ConcurrentHashMap<String, AtomicLong> counts = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, AtomicLong> maxima = new ConcurrentHashMap<>();

    @Override
    public void record(UsageEvent event) {
        // computeIfAbsent creates each counter at most once per key, so concurrent first
        // recordings of one key increment the same AtomicLong.
        counts.computeIfAbsent(event.key(), k -> new AtomicLong()).incrementAndGet();
    }

    @Override
    public void record(UsageEvent event, long amount) {
        // The amount is not checked; a negative amount lowers the count, and a count at or below
        // zero is then left out of getCounts and drains.
        counts.computeIfAbsent(event.key(), k -> new AtomicLong()).addAndGet(amount);
    }

    @Override
    public void addCounts(Map<String, Long> countsToAdd) {
        countsToAdd.forEach((key, amount) ->
                counts.computeIfAbsent(key, k -> new AtomicLong()).addAndGet(amount));
    }

    @Override
    public void updateMaxima(Map<String, Long> newMaxima) {
        // A new counter starts at 0, so a zero or negative incoming maximum leaves it at 0, which
        // the drain filter then skips.
        newMaxima.forEach((key, value) ->
                maxima.computeIfAbsent(key, k -> new AtomicLong()).updateAndGet(current -> Math.max(current, value)));
    }

    @Override
    public boolean isEmpty() {
        // Drained counters are reset to zero but not removed, so once any key has been recorded
        // this stays false; flush still copes because drains filter out zeros.
        return counts.isEmpty() && maxima.isEmpty();
    }

    @Override
    public Map<String, Long> getCounts() {
        return counts.entrySet().stream()
                .filter(e -> e.getValue().get() > 0)
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().get()));
    }

    @Override
    public Map<String, Long> getMaxima() {
        return maxima.entrySet().stream()
                .filter(e -> e.getValue().get() > 0)
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().get()));
    }

    @Override
    public Map<String, Long> drainCounts() {
        return counts.entrySet().stream()
                .filter(e -> e.getValue().get() > 0)
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getAndSet(0L)));
    }

    @Override
    public Map<String, Long> drainMaxima() {
        // Resetting to zero is only correct while maxima are non-negative, since updateMaxima
        // raises against the current value.
        return maxima.entrySet().stream()
                .filter(e -> e.getValue().get() > 0)
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getAndSet(0L)));
    }
}
