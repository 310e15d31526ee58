package uk.co.mivotor.seospider.api.outcome;

import java.util.TimerTask;

/**
 * Timer task that runs the engine's dispatcher on the engine executor.
 */
final class EngineTimerTask extends TimerTask {
    private ApiRequestEngineImpl engine;

    EngineTimerTask (ApiRequestEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        // The timer thread never dispatches itself. It hands the work to the engine executor, so
        // dispatching stays on the engine's single thread.
        engine.requestExecutor.execute (() -> engine.state.onRateLimitTimerExpired());
    }
}
