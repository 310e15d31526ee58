package uk.co.mivotor.seospider.throttle;

import java.util.function.DoubleSupplier;

/**
 * Per-host throttle state machine. Tracks whether a host triggered rate limit (429/503) or
 * connection failure, enforces concurrency and rate limits, and gradually raises concurrency and
 * rate back up in response to clean responses.
 */
final class HostState {

    /** Rate cap meaning "unbounded": no delay between a host's URLs. */
    private static final double UNLIMITED = Double.POSITIVE_INFINITY;

    /** Sentinel for timestamps not yet set. */
    private static final long NEVER = Long.MIN_VALUE;

    // ---- General host Throttle ----
    /** Whether this host is currently throttled or not. */
    private boolean throttled;

    /** True once gave up on this host; cleared by a clean response */
    private boolean givenUp;
    /** Absolute blocked-until time in millis; 0 means not set.
     *  While throttled, a URL may only be dispatched once now >= blockedUntil. */
    private long blockedUntil;
    /** Current exponential-backoff delay in millis. */
    private long backoffMillis;

    // ---- Dispatch controls ----
    /** The maximum concurrent URLs allowed for this host. */
    private int concurrencyLimit;
    /** Per-host rate cap, URLs per second; UNLIMITED when uncapped */
    private double rateCap;
    /** The most recently measured response rate, URLs per second -- the observed
     *  speed we step the ceiling from */
    private double lastRate;
    /** Highest recent response rate, URLs per second, for the peak based floor. */
    private double peakRate;
    /** The signal that set the current throttle, or null if never throttled. */
    private ReopenTrigger cause;
    /** Why we gave up on this host, or null if never given up. */
    private GiveUpReason giveUpReason;
    /** Detail for the give-up reason (e.g. Retry-After seconds or failure count), or 0. */
    private long giveUpDuration;
    /** Next allowed dispatch time per rate cap (absolute time in ms); 0 when unset. */
    private long nextAllowedAt;

    // ---- Rate measurement ----
    /** Rate observations over each time window */
    private final RateWindow window;

    // ---- Dispatch state ----
    /** Consecutive failures for this host */
    private int consecutiveFailures;
    /** Clean responses since the last state change */
    private int successesSinceChange;
    /** Time the last state change occurred */
    private long lastEventAt;

    // ---- Give-up timer ----
    /** Time the current failure streak started; NEVER when no streak. */
    private long failureStreakStart;
    /** Total time this host has seen active throttling during the current streak. */
    private long totalHeldMillis;
    /** Time the most recent hold was acquired (tryAcquire call). */
    private long lastAcquireAt;
    /** Time of the last failure or of giving up. */
    private long giveUpAt;

    HostState() {
        this.window = new RateWindow();
        this.throttled = false;
        this.givenUp = false;
        this.blockedUntil = 0L;
        this.backoffMillis = 0L;
        // A new host starts unconstrained. Limits take effect only once it is throttled.
        this.concurrencyLimit = Integer.MAX_VALUE;
        this.rateCap = UNLIMITED;
        // Infinity here makes onSuccess treat the ramp ceiling as unbounded until a rate has been
        // measured.
        this.lastRate = UNLIMITED;
        this.peakRate = 0.0;
        this.cause = null;
        this.giveUpReason = null;
        this.giveUpDuration = 0L;
        this.nextAllowedAt = 0L;
        this.consecutiveFailures = 0;
        this.successesSinceChange = 0;
        this.lastEventAt = 0L;
        this.failureStreakStart = NEVER;
        this.totalHeldMillis = 0L;
        this.lastAcquireAt = NEVER;
        this.giveUpAt = NEVER;
    }

    final boolean isBlockedAt(long currentTime) {
        // A host that is not throttled is never blocked, even if blockedUntil is stale.
        return throttled && currentTime < blockedUntil;
    }

    /** Whether this host is currently throttled (rate-limited or connection-failed). */
    final boolean isThrottled() {
        return throttled;
    }

    /** Whether this host has outright failed and been given up on. */
    final boolean isGivenUp() {
        return givenUp;
    }

    /** Whether this host has a restriction worth reporting -- throttled or given up. An ordinarily
     * healthy host is not limited. */
    final boolean isLimited() {
        return throttled || givenUp;
    }

    /**
     * Whether this host is fully recovered and worth evicting from {@code hosts}: not throttled,
     * not given up, and no pending failure streak.
     */
    final boolean isIdle() {
        return !throttled && !givenUp && consecutiveFailures == 0;
    }

    /** The signal that set the current throttle, or {@code null} if never throttled. */
    final ReopenTrigger getCause() {
        return cause;
    }

    /** The current adaptive concurrency ceiling for this host. */
    final int getConcurrencyLimit() {
        return concurrencyLimit;
    }

    /** The current adaptive rate ceiling, as a human-readable description. */
    final String describeRate() {
        return rateCap == UNLIMITED
                ? "no rate cap (rate not yet measured)"
                : String.format("%.2f URL/s", rateCap);
    }

    /** The absolute time (ms) until which this host is blocked. */
    final long getBlockedUntil() {
        return blockedUntil;
    }

    /**
     * Whether a URL for this host may be dispatched right now. A given-up host may only be probed
     * with nothing in flight, once {@code probeIntervalMs} has passed since the last failure. A
     * throttled host needs all gates open:
     *
     * <ol>
     *     <li>The host's {@code blockedUntil} time has passed,</li>
     *     <li>{@code inFlight} is below the {@code concurrencyLimit},</li>
     *     <li>The interval since the last completion is at least what the current {@code rateCap} allows</li>
     * </ol>
     */
    final boolean canProceed(long t, int inFlight, ThrottleConfig config) {
        if (givenUp) {
            // A given-up host gets at most one probe at a time. For example, with a 60000 ms probe
            // interval and the last failure at 10000, the first probe may go at 70000.
            return inFlight == 0 && t - giveUpAt >= config.host().probeIntervalMs();
        }
        if (!throttled) {
            return true;
        }
        return t >= blockedUntil && inFlight < concurrencyLimit && t >= nextAllowedAt;
    }

    /**
     * Record that a URL for this host has completed (success or failure), so the dispatch rate is observable.
     */
    final void recordCompletion(long t) {
        window.recordHit(t);
        // A cap of 0 is skipped to avoid dividing by zero. At 4 URL/s the next dispatch waits 250
        // ms after this completion.
        if (rateCap != UNLIMITED && rateCap > 0) {
            nextAllowedAt = t + (long) (1000.0 / rateCap);
        }
    }

    /**
     * Open or extend a hold on a throttling signal.
     *
     * <p>A fresh throttle starts the backoff at {@code initialDelayMs}; later holds grow it by
     * {@code multiplier}, clamped between {@code initialDelayMs} and {@code maxDelayMs}. The
     * concurrency limit is reset to the one configured for the signal.
     *
     * <p>On a rate-limit signal with a measured response rate, the rate cap becomes the measured
     * rate scaled by the reopen fraction, no higher than an existing cap, but no lower than the
     * peak rate scaled by {@code peakRateFraction} (at least {@code minRate}, at most
     * {@code maxRate}).
     *
     * <p>The hold lasts {@code explicitMs} when positive, otherwise the backoff with a random
     * jitter of ± {@code jitterFraction}. The host is given up on once the consecutive failures
     * reach {@code failureThreshold} with the backoff at its maximum.
     *
     * @param explicitMs explicit throttle duration in ms (e.g. from Retry-After), or {@code <= 0}
     *                   to use computed backoff with jitter
     * @return {@code true} when this call opened a hold, {@code false} when the host was already
     *         inside an existing {@code blockedUntil} window (whose deadline may have been extended
     *         by {@code explicitMs})
     */
    final boolean tryAcquire(ReopenTrigger signal, long explicitMs, long t, double maxRate,
            ThrottleConfig config, DoubleSupplier random) {
        // Failures are counted even inside a running hold, so repeated signals still advance the
        // give-up checks.
        noteFailure(t);
        if (isBlockedAt(t)) {
            if (explicitMs > 0) {
                // An existing hold can only be lengthened, and only by an explicit duration.
                // Backoff does not grow here.
                blockedUntil = Math.max(blockedUntil, t + explicitMs);
            }
            return false;
        }

        double measured = window.measure(t, config);
        peakRate = Math.max(peakRate, measured);
        // The previous rate is kept when this window could not be measured.
        lastRate = measured > 0 ? measured : lastRate;

        if (throttled) {
            // For example, with an initial delay of 1000, a multiplier of 2 and a maximum of 8000,
            // successive holds give 1000, 2000, 4000, 8000, 8000.
            backoffMillis = Math.clamp(
                    (long) (backoffMillis * config.backoff().multiplier()),
                    config.backoff().initialDelayMs(), config.backoff().maxDelayMs());
        } else {
            throttled = true;
            backoffMillis = config.backoff().initialDelayMs();
        }
        cause = signal;
        // Each hold resets concurrency to the configured value, discarding any ramp-up progress.
        concurrencyLimit = signal == ReopenTrigger.RATE_LIMIT
                ? config.reopen().rateLimitConcurrency()
                : config.reopen().connectionConcurrency();

        double newRateCap;
        if (signal == ReopenTrigger.RATE_LIMIT && measured > 0) {
            double reopen = measured * ReopenTrigger.rateLimitedReopenFraction(config);
            reopen = rateCap == UNLIMITED ? reopen : Math.min(rateCap, reopen);
            // For example, a measured rate of 10 with a reopen fraction of 0.5 gives 5. A peak of
            // 20 with a peak fraction of 0.4 gives 8, and a minimum rate of 1 leaves it at 8. The
            // cap becomes 8, because the floor beats the reopen rate.
            double ceiling = Math.max(peakRate * config.reopen().peakRateFraction(), config.reopen().minRate());
            ceiling = Math.min(ceiling, maxRate);
            newRateCap = Math.max(reopen, ceiling);
        } else {
            newRateCap = rateCap;
        }
        rateCap = newRateCap;
        // The rate gate is cleared because the hold itself delays the next dispatch.
        nextAllowedAt = 0L;
        successesSinceChange = 0;
        lastEventAt = t;
        // Rate measurement restarts, so traffic from before the hold is not counted.
        window.reset();
        long actualHoldMs;
        if (explicitMs > 0) {
            actualHoldMs = explicitMs;
        } else {
            // Otherwise use Backoff
            long base = backoffMillis;
            double jf = config.backoff().jitterFraction();
            actualHoldMs = jf <= 0 ? base
                    : Math.max(0, (long) (base * (1.0 + (random.getAsDouble() * 2 - 1) * jf)));
        }
        // Fold the previous hold's overlap into the held total
        totalHeldMillis = computeHeldMillis(t);
        lastAcquireAt = t;
        blockedUntil = t + actualHoldMs;
        // Both conditions are required. Many failures alone do not give up while the backoff is
        // still growing.
        if (consecutiveFailures >= config.host().failureThreshold()
                && backoffMillis >= config.backoff().maxDelayMs()) {
            markGivenUp(t, GiveUpReason.REPEATED_FAILURES, consecutiveFailures);
        }
        return true;
    }

    /** Give up on this host for the given reason and detail. */
    final void markGivenUp(long t, GiveUpReason reason, long duration) {
        givenUp = true;
        // throttled stays true, so when onSuccess clears givenUp the host ramps up from a
        // throttled state.
        throttled = true;
        giveUpAt = t;
        giveUpReason = reason;
        giveUpDuration = duration;
    }

    final GiveUpReason getGiveUpReason() {
        return giveUpReason;
    }

    final long getGiveUpDuration() {
        return giveUpDuration;
    }

    /**
     * Record a failure that does not open a hold: bumps the consecutive-failure count, stamps the
     * failure time and starts the failure-streak timer if none is running, so a host that keeps
     * failing accumulates toward the give-up gate ({@link #shouldGiveUp}).
     */
    final void recordFailure(long t) {
        noteFailure(t);
    }

    /**
     * Handle a clean response: end the failure streak. A given-up host is put back under throttle
     * with the connection-failure concurrency. While throttled, once {@code cleanResponsesPerStep}
     * clean responses have arrived and {@code stepIntervalMs} has passed since the last change, the
     * concurrency limit rises by one and the rate cap by {@code rateIncreaseFraction} (halved once
     * the cap reaches {@code ceilingFraction} of the last measured rate), up to {@code maxConcurrent}
     * and {@code maxRate}. The throttle is lifted once both have recovered.
     */
    final void onSuccess(long t, int maxConcurrent, double maxRate, ThrottleConfig config) {
        consecutiveFailures = 0;
        failureStreakStart = NEVER;
        // The first clean response after a give-up restarts the ramp at connection concurrency.
        // blockedUntil and rateCap are left as they were.
        if (givenUp) {
            givenUp = false;
            throttled = true;
            concurrencyLimit = config.reopen().connectionConcurrency();
            backoffMillis = config.backoff().initialDelayMs();
            lastEventAt = t;
            window.reset();
            return;
        }
        if (!throttled) {
            return;
        }
        successesSinceChange++;
        boolean enoughCleanResponses = successesSinceChange
                >= config.ramp().cleanResponsesPerStep();
        boolean enoughTimeElapsed = t - lastEventAt >= config.ramp().stepIntervalMs();
        // A step needs both conditions. For example, with 5 responses per step and a 10000 ms
        // interval, 5 quick responses must still wait for the interval.
        if (!enoughCleanResponses || !enoughTimeElapsed) {
            return;
        }
        successesSinceChange = 0;
        lastEventAt = t;
        concurrencyLimit = Math.min(maxConcurrent,
                concurrencyLimit + 1);

        if (rateCap == UNLIMITED) {
            rateCap = UNLIMITED;
        } else {
            double ceiling = lastRate == UNLIMITED
                    ? Double.MAX_VALUE
                    : lastRate * config.ramp().ceilingFraction();
            // The increase is halved near the ceiling. For example, with a fraction of 0.2, a cap
            // of 8, a last rate of 10 and a ceiling fraction of 0.8, the ceiling is 8, the factor
            // is 0.1 and the new cap is 8.8.
            double factor = rateCap >= ceiling
                    ? config.ramp().rateIncreaseFraction() / 2
                    : config.ramp().rateIncreaseFraction();
            rateCap = Math.min(maxRate, rateCap * (1 + factor));
        }

        boolean concurrencyRecovered = concurrencyLimit >= maxConcurrent;
        // With no crawl-level rate limit, rate recovery is judged against the last measured rate.
        double rateCeiling = Double.isInfinite(maxRate) ? lastRate : maxRate;
        boolean rateRecovered = rateCap >= rateCeiling;

        if (concurrencyRecovered && rateRecovered) {
            throttled = false;
            backoffMillis = 0L;
            nextAllowedAt = 0L;
            // After the throttle lifts, the cap becomes the crawl-level limit, which is infinity
            // when there is none.
            rateCap = maxRate;
        }
    }

    final boolean shouldGiveUp(long t, ThrottleConfig config) {
        // For example, a 100000 ms streak with 70000 ms held counts only 30000 ms against
        // timeToGiveUpMs.
        if (consecutiveFailures >= config.host().giveUpFailures()
                && failureStreakStart != NEVER) {
            long streakDuration = t - failureStreakStart;
            long heldTime = computeHeldMillis(t);
            // Only streak time outside throttle holds counts (real connection failures)
            if (streakDuration - heldTime >= config.host().timeToGiveUpMs()) {
                return true;
            }
        }
        return false;
    }

    // ---- Internal ----

    /**
     * Compute accumulated held time, including the most recent hold window.
     *
     * <p>
     * When {@code lastAcquireAt} is set (a hold has been acquired), the
     * method clamps the overlap window between {@code [lastAcquireAt, blockedUntil]},
     * so re-acquisitions during an existing hold don't double-count.
     *
     * <pre>
     * activeOverlap = max( 0,   min(t, blockedUntil) - max(lastAcquireAt, failureStreakStart) )
     * resultingHeldTime = totalHeldMillis + activeOverlap
     * </pre>
     */
    private long computeHeldMillis(long t) {
        if (lastAcquireAt == NEVER) {
            return totalHeldMillis;
        }
        // Only the part of the last hold that falls inside the current streak counts toward held
        // time.
        long activeFrom = Math.max(lastAcquireAt, failureStreakStart);
        long activeTo = Math.min(t, blockedUntil);
        long activeOverlap = Math.max(0L, activeTo - activeFrom);
        return totalHeldMillis + activeOverlap;
    }

    /**
     * Track a new failed hit and update the last failure time.
     *
     * <p>
     * A failure starts the streak timer, and clears the held total, if no streak was already
     * running. {@code onSuccess} ends the streak.
     */
    private void noteFailure(long t) {
        consecutiveFailures++;
        // Update the give up time
        giveUpAt = t;
        // The first failure after a clean response starts a new streak and clears the held time
        // from earlier streaks.
        if (failureStreakStart == NEVER) {
            failureStreakStart = t;
            totalHeldMillis = 0L;
        }
    }

}
