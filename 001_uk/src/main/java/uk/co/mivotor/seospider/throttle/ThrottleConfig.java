/*
 * Builds one immutable snapshot of throttle tuning from the config store, reading each value under
 * a THROTTLE key with a built-in default. The values are grouped into rate-limit, backoff, reopen,
 * ramp and host records, which FailureKind.reclassify and ReopenTrigger read from.
 */
package uk.co.mivotor.seospider.throttle;

import seo.spider.config.ConfigStore;

/**
 * immutable snapshot of all throttle tunables, read from the settings
 */
public record ThrottleConfig(
    RateLimitSettings rateLimit,
    BackoffPolicy backoff,
    RateParams reopen,
    RampPolicy ramp,
    HostStats host
) {
  public static ThrottleConfig fromSettings(ConfigStore configStore) {
    // The default refused threshold of 1000 ms means a connect failure under one second is classed
    // as refused and any slower one as dropped.
    var rateLimit = new RateLimitSettings(
        configStore.getLong("THROTTLE.refused_threshold_ms", 1000L),
        configStore.getLong("THROTTLE.retry_after_max_ms", 120_000L),
        configStore.getInt("THROTTLE.min_rate_dispatches", 3),
        configStore.getLong("THROTTLE.min_rate_window_ms", 1000L)
    );
    // Defaults: 5000 ms initial delay, multiplier 3, 60000 ms cap, jitter 0.2; BackoffPolicy
    // raises a configured cap that is below the initial delay up to it.
    var backoff = new BackoffPolicy(
        configStore.getLong("THROTTLE.backoff_initial_ms", 5000L),
        configStore.getDouble("THROTTLE.backoff_multiplier", 3.0),
        configStore.getLong("THROTTLE.backoff_max_ms", 60_000L),
        configStore.getDouble("THROTTLE.backoff_jitter_fraction", 0.2)
    );
    // RateParams, like the other records, takes its values by position, so the argument order here
    // must match its declared component order.
    var reopen = new RateParams(
        configStore.getInt("THROTTLE.reopen_concurrency_rate_limited", 1),
        configStore.getInt("THROTTLE.reopen_concurrency_connection_failure", 2),
        configStore.getDouble("THROTTLE.reopen_rate_fraction_rate_limited", 0.5),
        configStore.getDouble("THROTTLE.reopen_rate_floor_fraction", 0.1),
        configStore.getDouble("THROTTLE.reopen_min_rate_per_second", 1.0)
    );
    // Ramp defaults: a 7500 ms step interval, 5 clean responses per step, a 0.10 rate increase and
    // a 0.75 ceiling fraction.
    var ramp = new RampPolicy(
        configStore.getLong("THROTTLE.ramp_step_interval_ms", 7500L),
        configStore.getInt("THROTTLE.ramp_clean_responses_per_step", 5),
        configStore.getDouble("THROTTLE.ramp_rate_increase_fraction", 0.10),
        configStore.getDouble("THROTTLE.ramp_ceiling_fraction", 0.75)
    );
    var host = new HostStats(
        configStore.getInt("THROTTLE.host_failures_before_give_up", 10),
        configStore.getLong("THROTTLE.host_reprobe_interval_ms", 300_000L),
        configStore.getLong("THROTTLE.host_outage_window_ms", 30_000L),
        configStore.getInt("THROTTLE.host_outage_min_failures", 4),
        configStore.getLong("THROTTLE.indicator_linger_ms", 15_000L)
    );
    return new ThrottleConfig(rateLimit, backoff, reopen, ramp, host);
  }
}
