package uk.co.mivotor.seospider.api.ai;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks token utilization.
 */

public final class TokenUsage {

    private final AtomicInteger promptTokens = new AtomicInteger(0);
    private final AtomicInteger completionTokens = new AtomicInteger(0);
    private final AtomicInteger requestCount = new AtomicInteger(0);

    public TokenUsage() {
        // empty
    }

    public TokenUsage(int promptTokens, int completionTokens) {
        this.promptTokens.set(promptTokens);
        this.completionTokens.set(completionTokens);
        // The usage of one response counts one request.
        this.requestCount.set(1);
    }

    /**
     * Synchronized with reset so that an add cannot land between the fields being cleared;
     * plain reads are not locked, so a total may mix two updates.
     */
    public synchronized void add(TokenUsage usage) {
        this.promptTokens.addAndGet(usage.promptTokens.get());
        this.completionTokens.addAndGet(usage.completionTokens.get());
        this.requestCount.addAndGet(usage.requestCount.get());
    }

    public int getPromptTokens() {
        return promptTokens.get();
    }

    public int getCompletionTokens() {
        return completionTokens.get();
    }

    public int getRequestCount() {
        return requestCount.get();
    }

    /**
     * The sum is an int and can overflow on very large counts.
     */
    public int getTotalTokens() {
        return promptTokens.get() + completionTokens.get();
    }

    public synchronized void reset() {
        promptTokens.set(0);
        completionTokens.set(0);
        requestCount.set(0);
    }
}
