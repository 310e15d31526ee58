package uk.co.mivotor.utils.presets_list;

/**
 * A convenience class to simplify listener implementations.
 */
public final class NoOpListener implements PresetHostListener {

    // This does nothing
    @Override
    public final void hide() {
    }

    // This does nothing
    @Override
    public final void show() {
    }
}
