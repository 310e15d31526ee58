package seo.spider.ui.l;

import java.util.Optional;

import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;

import seo.spider.config.id117210739;
import seo.spider.ui.SpiderMode;

/**
 * Layout settings for SplitPanes and other values, stored per spider mode
 */
public final class id1986286646
{
    /**
     * Keys are scoped by spider mode so each mode keeps its own layout.
     */
    private final id117210739 preferences;
    private final SpiderMode              spiderMode;


    public id1986286646(final id117210739 prefs, final SpiderMode spiderMode)
    {
        this.preferences = prefs;
        this.spiderMode = spiderMode;
    }


    /**
     * Get an int from configuration associated with this key
     */
    public int id1986286646(final String key, final int def)
    {
        return preferences.id1986286646(makeKey(key), def);
    }


    /**
     * Get an int from configuration associated with this key
     */
    public Optional<Integer> id1986286646(final String key)
    {
        return preferences.id1986286646(makeKey(key));
    }


    /**
     * Put a value into configuration associated with this key
     */
    public void id142006137(final String key, final int value)
    {
        preferences.id142006137(makeKey(key), value);
    }


    /**
     * Get the position of the first divider of a SplitPane
     * @param splitPane the SplitPane to use
     * @return the divider position in pixels from the end of the SplitPane
     */
    public int id1986286646(final SplitPane splitPane)
    {
        final double total = getLength(splitPane);

        return (int) ((1 - splitPane.getDividerPositions()[0]) * total);
    }


    /**
     * Set the dividerPositions of a SplitPane
     * @param splitPane the SplitPane to use
     * @param pixelsFromEnd pixel position where the divider should be placed at the end of the SplitPane.
     */
    public void id1986286646(final SplitPane splitPane, final int pixelsFromEnd)
    {
        final double total = getLength(splitPane);

        // A pane of zero size, often one not yet laid out, is left alone to avoid dividing by
        // zero.
        if (total != 0)
        {
            // Inverse of the getter: 100 pixels in a 400 pixel pane gives (400 - 100) / 400 =
            // 0.75.
            splitPane.setDividerPosition(0, (total - pixelsFromEnd) / total);
        }
    }


    /**
     * Set the ordinal value of an enum
     */
    public void id1986286646(final String key, final Enum<?> enumValue)
    {
        // A null enum is stored as -1, which the getter treats as out of range.
        final int ordinal = (enumValue != null ? enumValue.ordinal() : -1);
        preferences.id142006137(makeKey(key), ordinal);
    }


    /**
     * Get the enum value from an ordinal
     * @param <T> the Enum class
     * @param key to look up
     * @param def default
     * @param enumClass the enum class
     * @return the value
     */
    public <T extends Enum<?>> T id1986286646(final String key,
                                             final T def,
                                             final Class<T> enumClass)
    {
        final T[] enums = enumClass.getEnumConstants();
        final int ordinal = (def != null ? def.ordinal() : -1);
        final int value = preferences.id1986286646(makeKey(key), ordinal);

        // A stored ordinal outside the current constants, such as -1, falls back to the default.
        if (value >= 0 && value < enums.length)
        {
            return enums[value];
        }

        return def;
    }


    /**
     * Get the width/height of a splitPane depending on it's orientation
     * @param splitPane the splitPane to use
     * @return width/height
     */
    private static double getLength(final SplitPane splitPane)
    {
        final double total;

        if (splitPane.getOrientation() == Orientation.VERTICAL)
        {
            total = splitPane.getHeight();
        }
        else
        {
            total = splitPane.getWidth();
        }

        return total;
    }


    /**
     * Make a key to be persisted
     * @param key the layout key name
     * @return the key for persistence
     */
    private String makeKey(final String key)
    {
        // For example, "divider" becomes "divider." followed by the mode's own value.
        return key + '.' + spiderMode.id142006137();
    }
}
