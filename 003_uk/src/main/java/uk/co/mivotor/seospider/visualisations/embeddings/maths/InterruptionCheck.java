package uk.co.mivotor.seospider.visualisations.embeddings.maths;

/**
 * Cancellation point for long clustering loops.
 */
public final class InterruptionCheck {

    /**
     * Static helper only.
     */
    private InterruptionCheck() {
    }

    /**
     * Thread.interrupted clears the interrupt flag, so the cancellation is consumed by the
     * exception thrown here; callers that catch it restore the flag.
     */
    public static void check() throws InterruptedException {
        // A loop that never calls check cannot be cancelled.
        if (Thread.interrupted()) {
            throw new InterruptedException("Task was cancelled");
        }
    }
}
