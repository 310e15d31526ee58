package uk.co.mivotor.seospider.clustering;

import java.util.function.BooleanSupplier;

import uk.co.mivotor.seospider.nearest.cells.CellValuePublisher;

public final class AccumulatorBuilder {

    /** The condition that is tested to see if there should be more vectors to be accumulated. True implies more. */
    BooleanSupplier condition;

    /** To be called as each result is accumulated */
    CellValuePublisher listener;

    AccumulatorBuilder() {
        // Default of false means the accumulator asks for no more vectors after the first.
        condition = () -> false; // only 1 result
        listener = null; // no progress to report
    }

    /**
     * Sets the condition to stop the search on each result.
     *
     * @param condition the condition to check after each result
     * @return this builder
     */
    public final AccumulatorBuilder withCondition(final BooleanSupplier condition) {
        // The supplier is polled after every vector, so it must stay cheap and must not be null.
        this.condition = condition;
        return this;
    }

    /**
     * Sets the listener to be called as each result is accumulated.
     *
     * @param listener the listener to call as each result is accumulated
     * @return this builder
     */
    public final AccumulatorBuilder withListener(final CellValuePublisher listener) {
        // Null is allowed and means no progress is reported.
        this.listener = listener;
        return this;
    }

    /**
     * Builds the accumulator.
     *
     * @return the accumulator
     */
    public final CentroidAccumulator build() {
        return new CentroidAccumulator(this);
    }
}
