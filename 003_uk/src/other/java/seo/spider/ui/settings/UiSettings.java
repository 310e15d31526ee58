/*
 * Reads and writes UI preferences in a ConfigStore, adding the spider mode's key to every key so
 * that each mode keeps its own values. Enums are stored as their ordinal. SplitPane divider
 * positions are turned into, and read back from, the pixel size of the area after the first
 * divider, measured along the pane's orientation.
 */
package seo.spider.ui.settings;

import java.util.Optional;

import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;

import seo.spider.config.ConfigStore;
import seo.spider.ui.SpiderMode;

public final class UiSettings {
    private final ConfigStore store;
    private final SpiderMode mode;

    public UiSettings(ConfigStore store, SpiderMode mode) {
        this.store = store;
        this.mode = mode;
    }

    public final int getInt(String key, int defaultValue) {
        return this.store.getInt(this.prefixKey(key), defaultValue);
    }

    public final Optional<Integer> getOptionalInt(String key) {
        return this.store.getOptionalInt(this.prefixKey(key));
    }

    public final void putInt(String key, int value) {
        this.store.putInt(this.prefixKey(key), value);
    }

    /**
     * Size in pixels of the area after the first divider.
     */
    public final int getDividerPixels(SplitPane pane) {
        double limit = getPaneSize(pane);
        double pos = pane.getDividerPositions()[0];
        // The cast truncates toward zero: a height of 500 with the divider at 0.8 gives (1.0 -
        // 0.8) * 500, which is 100 pixels.
        return (int)((1.0 - pos) * limit);
    }

    public final void setDividerPixels(SplitPane pane, int pixels) {
        double total = getPaneSize(pane);
        // A pane whose size is zero would cause a division by zero, so its divider is left
        // unchanged. With a total of 500 and a request for 100 pixels, the position becomes 0.8. A
        // pixel count larger than the total gives a negative position.
        if (total != 0.0) {
            double pos = (total - (double)pixels) / total;
            pane.setDividerPosition(0, pos);
        }
    }

    public final void putEnum(String key, Enum<?> value) {
        // A null value is stored as -1, and getEnum maps -1 back to the default.
        int ordinal = value != null ? value.ordinal() : -1;
        this.store.putInt(this.prefixKey(key), ordinal);
    }

    public final <T extends Enum<?>> T getEnum(String key, T defaultValue, Class<T> type) {
        T[] constants = type.getEnumConstants();
        int defaultOrdinal = defaultValue != null ? defaultValue.ordinal() : -1;
        int saved = this.store.getInt(this.prefixKey(key), defaultOrdinal);
        // Any stored ordinal outside the constant array, including -1, returns defaultValue
        // instead.
        return saved >= 0 && saved < constants.length ? constants[saved] : defaultValue;
    }

    private static double getPaneSize(SplitPane pane) {
        return pane.getOrientation() == Orientation.VERTICAL ? pane.getHeight() : pane.getWidth();
    }

    // Settings are kept separately for each spider mode.
    private String prefixKey(String baseKey) {
        // For example, a base key of "divider" with a mode key of "list" is stored as
        // "divider.list".
        return baseKey + "." + this.mode.getKey();
    }
}
