/*
 * Reads and writes integer settings in a ConfigStore under keys suffixed with the current spider
 * mode's dev name, so each mode keeps its own values. Enums are stored by their ordinal. Static
 * helpers convert a SplitPane's first divider to and from a pixel offset measured from the right
 * or bottom edge.
 */
package seo.spider.ui.viewstate;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.control.SplitPane.Divider;

import seo.spider.config.ConfigStore;
import seo.spider.ui.SpiderMode;

public final class ModeScopedConfig {
	private final ConfigStore store;
	private final SpiderMode mode;
	
	public ModeScopedConfig(ConfigStore store, SpiderMode mode) {
		this.store = store;
		this.mode = mode;
	}
	
	public final int getInt(String name, int defaultValue) {
		return this.store.getInt(this.key(name), defaultValue);
	}
	
	public final Optional<Integer> getOptionalInt(String name) {
		return this.store.getOptionalInt(this.key(name));
	}
	
	public final void setInt(String name, int value) {
		this.store.setInt(this.key(name), value);
	}
	
	public static OptionalInt getDividerOffset(final SplitPane split) {
        double paneSize = getPaneSize(split);
        List<Divider> dividers = split.getDividers();
        if (dividers.isEmpty()) {
            return OptionalInt.empty();
        }
        double[] dividerPositions = split.getDividerPositions();
        // The offset counts pixels from the far edge. For example, a width of 1000 and a position
        // of 0.7 give (1 - 0.7) * 1000 = 300.
        return OptionalInt.of((int)((1.0 - dividerPositions[0]) * paneSize));
    }

    public static void setDividerOffset(SplitPane split, int offset) {
        double paneSize = getPaneSize(split);
        // Skipped while the pane has no size yet, which avoids dividing by zero. With a width of
        // 1000, an offset of 300 sets the position to 0.7.
        if (paneSize != 0) {
            split.setDividerPosition(0, (paneSize - offset) / paneSize);
        }
    }
	
	public final void setEnum(String name, Enum<?> value) {
        // -1 stands for null, and getEnum treats it as out of range.
        this.setInt(name, value != null ? value.ordinal() : -1);
    }
	
	public final <T extends Enum<?>> T getEnum(String name, T defaultValue, Class<T> cClass) {
        T[] buttonValues = cClass.getEnumConstants();
        int ordinal = defaultValue != null ? defaultValue.ordinal() : -1;
        ordinal = this.getInt(name, ordinal);
        // A stored ordinal outside the enum, such as -1 or one too large for it, falls back to
        // defaultValue.
        if (ordinal < 0 || ordinal >= buttonValues.length) {
            return defaultValue;
        }
        return buttonValues[ordinal];
    }
	
	private static double getPaneSize(SplitPane split) {
        if (split.getOrientation() == Orientation.VERTICAL) {
            return split.getHeight();
        }
        return split.getWidth();
    }
	
	private String key(String name) {
		// For example, name "split" in a mode whose dev name is "x" gives the key "split.x".
		return String.valueOf(name) + "." + this.mode.getDevName();
	}
}
