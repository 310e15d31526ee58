/*
 * Builds Progress messages from counts and provider text and sends them through a
 * RateLimitedMessageForwarder wrapping the given consumer and interval.
 */
package uk.co.mivotor.seospider.nearest.cells;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class CellValuePublisher {
    private final RateLimitedMessageForwarder<Progress> buffer;
    private final CellTextProvider provider;

    public CellValuePublisher(Consumer<Progress> consumer, long interval, CellTextProvider provider) {
        this(new RateLimitedMessageForwarder<Progress>(consumer, interval), provider);
    }

    public CellValuePublisher(RateLimitedMessageForwarder<Progress> buffer, CellTextProvider provider) {
        this.buffer = buffer;
        this.provider = provider;
    }

    public final void publish(int current, int total) {
        // The text is computed on every call, even though the Progress object is only built inside
        // the supplier handed to forward.
        String text = this.provider.get(current, total);
        this.buffer.forward(() -> {
            return new Progress(current, total, text);
        });
    }
}
