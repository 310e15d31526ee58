package uk.co.mivotor.seospider.nearest.cells;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.ProgressListener;
import uk.co.mivotor.utils.utils.ProgressMessage;

/**
 * Turns a position such as 3 of 10 into a progress message through a throttling listener.
 */
public final class CellValuePublisher {
    private final ProgressListener<ProgressMessage> buffer;
    private final CellTextProvider provider;

    public CellValuePublisher(Consumer<ProgressMessage> consumer, long interval, CellTextProvider provider) {
        // The interval argument is ignored; the throttle is always 1000.
        this(new ProgressListener<ProgressMessage>(consumer, 1000L), provider);
    }

    public CellValuePublisher(ProgressListener<ProgressMessage> buffer, CellTextProvider provider) {
        this.buffer = buffer;
        this.provider = provider;
    }

    public final void publish(int current, int total) {
        // Text is built at call time, so the deferred message carries the text for this position
        // rather than a later one.
        String text = this.provider.get(current, total);
        this.buffer.submit(() -> {
            return new ProgressMessage(current, total, text);
        });
    }
}
