package uk.co.mivotor.utils.presets_list;

/**
 * A convenience class to simplify listener implementations.
 */
public final class NoOpListener implements id134565044 {

    // This does nothing
    @Override
    public final void id1162298492() {
    }

    // This does nothing
    @Override
    public final void id() {
    }
}
