package uk.co.mivotor.seospider.batch.text;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * <p>
 * Batches text updates: each appended range is read from the {@link #textSource} and submitted as
 * {@link Progress} to the rate-limited {@link #buffer}.
 * </p>
 */
public final class TextBatcher {
  /**
   * Each submitted supplier builds its Progress only when the rate limiter calls it, so text is
   * read eagerly in append but wrapped lazily.
   */
  private final RateLimitedConsumer<Progress> buffer;
  private final TextSource textSource;

  /**
   * The {@code buffer} argument is not used; the consumer is always wrapped with a value of 1000.
   *
   * @see TextBatcher#TextBatcher(RateLimitedConsumer,
   * TextSource)
   */
  public TextBatcher(Consumer<Progress> consumer, long buffer, TextSource textSource) {
    this(new RateLimitedConsumer<>(consumer, 1000L), textSource);
  }

  /**
   * Creates a TextBatcher that sends messages to the buffer and fetches the produced text with the given
   * textSource.
   */
  public TextBatcher(RateLimitedConsumer<Progress> buffer, TextSource textSource) {
    this.buffer = buffer;
    this.textSource = textSource;
  }

  /**
   * Reads the text between start and end from this object's textSource and submits it to the buffer.
   */
  public final void append(int start, int end) {
    // The text is read right away, so later changes to the source do not alter what this range
    // reports.
    String text = textSource.get(start, end);
    buffer.submit(() -> new Progress(start, end, text));
  }
}
