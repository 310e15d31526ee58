/*
 * Saves and restores the width and height of a configuration dialog in settings scoped to this
 * class. The two values are stored under separate keys. A missing key reads back as -1, and a size
 * is returned only when both values are present and not negative.
 */
package uk.co.mivotor.ui.javafx.e;

import java.util.Optional;
import java.util.stream.DoubleStream;

import javafx.geometry.Rectangle2D;

import uk.co.mivotor.analyser.f.PrefixedSettings;
import uk.co.mivotor.utils.f.b.BaseDialogSizing;

public final class AnalyserConfigSizeManager extends BaseDialogSizing {
    /**
     * The settings are keyed by this class and its simple name, so every instance shares the same
     * stored size.
     */
    private final PrefixedSettings store = uk.co.mivotor.analyser.f.SettingsFactory.forClass(
            getClass(), AnalyserConfigSizeManager.class.getSimpleName());

    @Override
    public final void setSize(Rectangle2D bounds) {
        store.setDouble("ui.config.width", bounds.getWidth());
        store.setDouble("ui.config.height", bounds.getHeight());
    }

    @Override
    public final Optional<Rectangle2D> getSize() {
        // -1 marks a missing value. The check below rejects only negatives, so a stored 0 still
        // counts as present. For example, a stored width of 800 with no height gives a height of
        // -1, so getSize returns empty.
        final double width = store.getDouble("ui.config.width").orElse(-1D);
        final double height = store.getDouble("ui.config.height").orElse(-1D);

        // The rectangle always starts at 0,0; only its width and height come from the stored
        // settings.
        final Rectangle2D rectangle2D = DoubleStream.of(width, height)
                .anyMatch(value -> value < 0) ? null : // don't set until they're both available
                new Rectangle2D(0, 0, width, height);

        return Optional.ofNullable(rectangle2D);
    }
}
