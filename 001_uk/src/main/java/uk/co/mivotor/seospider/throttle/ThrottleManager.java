package uk.co.mivotor.seospider.throttle;

import java.time.Duration;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.DoubleSupplier;
import java.util.function.LongSupplier;
import java.util.function.ToIntFunction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Facade that manages throttle state for all hosts. All public methods are synchronized.
 */
public final class ThrottleManager {

    private static final Logger LOG = LogManager.getLogger(ThrottleManager.class);

    /** Sentinel for "no explicit hold duration". */
    private static final long NO_TIME = -1L;

    private final ThrottleConfig config;
    private final LongSupplier clock;
    /**
     * Only hosts that have been throttled, failed or given up on get an entry. A host with no
     * entry is never restricted, and an entry is removed once a clean response leaves it idle.
     */
    private final Map<String, HostState> hosts = new HashMap<>();
    private final DoubleSupplier random;

    /** Most recent throttle hold and trip count, for status messages. */
    private final TripLog tripLog = new TripLog();

    private boolean enabled;
    private int maxConcurrent = Integer.MAX_VALUE;
    private double maxRate = Double.POSITIVE_INFINITY;
    private boolean honourRetryAfter = true;
    private boolean giveUpOnNoResponse = true;

    private ThrottleManager(ThrottleConfig config, LongSupplier clock,
            DoubleSupplier random) {
        this.config = config;
        this.clock = clock;
        this.random = random;
        this.enabled = true;
    }

    /** Create a manager with the given configuration and default real clock. */
    public static ThrottleManager create(ThrottleConfig config) {
        // The clock and randomness come in as suppliers. This factory uses wall-clock milliseconds
        // and a uniform double in [0, 1), which feeds the jitter in HostState.tryAcquire.
        return new ThrottleManager(config,
                System::currentTimeMillis,
                () -> ThreadLocalRandom.current().nextDouble());
    }

    /**
     * Update all crawl-level configuration fields in a single synchronized operation.
     */
    public synchronized void configure(boolean enabled, int maxConcurrent, double maxRate,
                                        boolean honourRetryAfter, boolean giveUpOnNoResponse) {
        this.enabled = enabled;
        this.maxConcurrent = maxConcurrent;
        // Zero or a negative rate means no crawl-level rate limit. It is stored as infinity so
        // that Math.min(maxRate, x) leaves x unchanged.
        this.maxRate = maxRate > 0 ? maxRate : Double.POSITIVE_INFINITY;
        this.honourRetryAfter = honourRetryAfter;
        this.giveUpOnNoResponse = giveUpOnNoResponse;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public ThrottleConfig getConfig() {
        return config;
    }

    /** The hosts currently blocked from dispatching, given each host's in-flight count. */
    public synchronized Set<String> findBlockedHosts(ToIntFunction<String> activeCountLookup) {
        // With throttling off, every host may dispatch, so no host is reported as blocked.
        if (!enabled || hosts.isEmpty()) {
            return Collections.emptySet();
        }
        long now = clock.getAsLong();
        Set<String> blocked = new HashSet<>();
        hosts.forEach((host, state) -> {
            // Healthy hosts are skipped, so the in-flight lookup runs only for throttled or
            // given-up hosts.
            if (state.isLimited()) {
                if (!state.canProceed(now, activeCountLookup.applyAsInt(host), config)) {
                    blocked.add(host);
                }
            }
        });
        return blocked;
    }

    /**
     * Start tracking a host that URLs are dispatched to, so its completions are recorded by release
     * from the first URL on. A host already tracked keeps its state.
     */
    public synchronized void addHost(String host) {
        if (!enabled) {
            return;
        }
        stateFor(host);
    }

    /** Check if a single host is allowed to dispatch a URL. */
    public synchronized boolean isAllowed(String host, int inFlight) {
        if (!enabled) {
            return true;
        }
        HostState state = hosts.get(host);
        // A host with no state has no limits to enforce.
        return state == null || state.canProceed(clock.getAsLong(), inFlight, config);
    }

    /** Record a URL completion (success or failure). Updates rate tracking. */
    public synchronized void release(String host) {
        if (!enabled) {
            return;
        }
        HostState state = hosts.get(host);
        if (state != null) {
            state.recordCompletion(clock.getAsLong());
        }
    }

    /**
     * Handle an HTTP response status. A rate-limiting status (429 or 503) applies exponential
     * backoff with Retry-After priority; any other positive status counts as a clean response.
     *
     * @param host       the host that returned the response
     * @param statusCode HTTP status code
     * @param retryAfterHeader raw Retry-After header value, or {@code null}
     */
    public synchronized void onRateLimited(String host, int statusCode, String retryAfterHeader) {
        if (!enabled) {
            return;
        }
        long now = clock.getAsLong();
        // Only 429 and 503 are throttle signals. A status of 0 or below is not counted as a clean
        // response.
        if (!ThrottlePolicy.isThrottleStatus(statusCode)) {
            HostState state = hosts.get(host);
            if (state != null && statusCode > 0) {
                state.onSuccess(now, maxConcurrent, maxRate, config);
                // Fully recovered — free up memory.
                if (state.isIdle()) {
                    hosts.remove(host);
                    tripLog.recordRelease(clock.getAsLong());
                }
            }
            return;
        }
        // An absent or unparseable header gives empty, and the hold then uses computed backoff
        // instead.
        Optional<Long> retryAfterMs = RetryAfterParser.parseRetryAfter(retryAfterHeader, now)
                .map(ThrottleManager::toMillisSafe);
        boolean tooLong = retryAfterMs.isPresent()
                && retryAfterMs.get() > config.rateLimit().retryAfterMaxMs();
        // If Retry-After is not honoured, an oversized value does not give up on the host. It is
        // capped below instead.
        if (tooLong && honourRetryAfter) {
            // The duration is reported in whole seconds, for example 7,200,000 ms gives 7200.
            giveUp(host, GiveUpReason.EXCESSIVE_RETRY_AFTER, retryAfterMs.get() / 1000L, now);
            return;
        }
        // A Retry-After beyond the ceiling (when not giving up) is capped at the ceiling.
        long explicitMs = tooLong ? config.rateLimit().retryAfterMaxMs()
                : retryAfterMs.orElse(NO_TIME);
        HostState acquired = stateFor(host);
        boolean opened = acquired.tryAcquire(ReopenTrigger.RATE_LIMIT, explicitMs,
                now, maxRate, config, random);
        if (opened) {
            // Only a newly opened hold counts as a trip. Extending a running hold does not.
            tripLog.recordHold(host, acquired.getBlockedUntil() - now);
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("Throttling {} after {}: {} {}ms, {} concurrent, {}",
                    host, statusCode, opened ? "holding for" : "already held for another",
                    acquired.getBlockedUntil() - now, acquired.getConcurrencyLimit(),
                    acquired.describeRate());
        }
    }

    /**
     * Handle a failure outcome classified by its {@link FailureKind}.
     */
    public synchronized void onResponse(String host, FailureKind failureKind) {
        if (!enabled) {
            return;
        }
        long now = clock.getAsLong();
        HostState state = stateFor(host);
        // Retryable failures open or extend a hold. Other failures only count toward the give-up
        // timer.
        if (failureKind.isRetryable()) {
            boolean opened = state.tryAcquire(ReopenTrigger.CONNECTION_DROPPED,
                    NO_TIME, now, maxRate, config, random);
            if (opened) {
                tripLog.recordHold(host, state.getBlockedUntil() - now);
            }
            if (LOG.isInfoEnabled()) {
                LOG.info("Throttling {} after {}: {} {}ms, {} concurrent, {}",
                        host, failureKind, opened ? "holding for" : "already held for another",
                        state.getBlockedUntil() - now, state.getConcurrencyLimit(),
                        state.describeRate());
            }
        } else {
            state.recordFailure(now);
        }
        // This runs after both branches. If tryAcquire already gave up for repeated failures, this
        // replaces the reason with NO_RESPONSE.
        if (state.shouldGiveUp(now, config) && giveUpOnNoResponse) {
            giveUp(host, GiveUpReason.NO_RESPONSE, 0, now);
        }
    }

    /**
     * Callers must already hold the manager's lock. Every caller is a synchronized method.
     */
    private void giveUp(String host, GiveUpReason reason, long durationSeconds, long now) {
        HostState state = stateFor(host);
        state.markGivenUp(now, reason, durationSeconds);
        if (LOG.isInfoEnabled()) {
            LOG.warn("Giving up on {}: {}", host, reason.describeDetailed(durationSeconds));
        }
    }

    /** Reset all host states. */
    public synchronized void resetAll() {
        // The trip count in the TripLog survives this reset. Only the release marker is cleared.
        LOG.info("Resetting throttle state for {} hosts", hosts.size());
        hosts.clear();
        tripLog.reset();
    }

    /** Reset state for a single host (e.g. after it recovers). */
    public synchronized void resetHost(String host) {
        if (hosts.remove(host) != null) {
            LOG.info("Resetting throttle state for {}", host);
        }
    }

    /** Whether a specific host has been given up on. */
    public synchronized boolean isThrottled(String host) {
        HostState state = hosts.get(host);
        return state != null && state.isGivenUp();
    }

    /**
     * Whether every host in the given set has been given up on.
     */
    public synchronized boolean allThrottled(Set<String> candidates) {
        // An empty set returns false, so "no candidates" is never read as "all given up".
        if (!enabled || candidates.isEmpty()) {
            return false;
        }
        return candidates.stream()
                .map(hosts::get)
                .allMatch(state -> state != null && state.isGivenUp());
    }

    /**
     * Human-readable summary of the given-up hosts with their reasons: the single entry when only
     * one host is given up on, or the first entry plus a count when several are.
     */
    public synchronized Optional<String> describeGivenUp() {
        // Sorting keeps the host named first in the summary stable across calls.
        List<String> entries = hosts.entrySet().stream()
                .filter(e -> e.getValue().isGivenUp())
                // "host reason"
                .map(e -> e.getKey() + " "
                        + e.getValue().getGiveUpReason().describeDetailed(
                                e.getValue().getGiveUpDuration()))
                .sorted()
                .toList();
        return TripLog.summarize(entries);
    }

    /**
     * Status message naming the throttled or given-up host with the latest hold and why, or else a
     * notice shortly after a hold ended. Empty if throttling is off or no recent throttle activity
     * is known.
     */
    public synchronized Optional<String> describeLongestWait() {
        if (!enabled) {
            return Optional.empty();
        }
        long now = clock.getAsLong();
        // The host with the latest blockedUntil wins. If no host is limited, the recovered notice
        // is shown while within the recovery window.
        return hosts.entrySet().stream()
                .filter(e -> e.getValue().isThrottled() || e.getValue().isGivenUp())
                .max(Comparator.comparingLong(e -> e.getValue().getBlockedUntil()))
                .map(e -> tripLog.describe(e.getKey(), e.getValue(), now))
                .or(() -> tripLog.recoveredNotice(now, config.host().recoveryWindowMs()));
    }

    /**
     * Duration.toMillis throws on overflow. Saturating keeps a huge Retry-After above the ceiling,
     * so it still gives up or caps.
     */
    private static long toMillisSafe(Duration duration) {
        try {
            return duration.toMillis();
        } catch (ArithmeticException e) {
            // Too large for a long of milliseconds
            return Long.MAX_VALUE;
        }
    }

    // ── Internal ───────────────────────────────────────────────────────────

    private HostState stateFor(String host) {
        // The HashMap is not thread-safe on its own. All access goes through synchronized methods.
        return hosts.computeIfAbsent(host, h -> new HostState());
    }
}
