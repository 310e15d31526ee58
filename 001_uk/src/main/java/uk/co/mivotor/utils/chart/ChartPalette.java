package uk.co.mivotor.utils.chart;

import javafx.scene.paint.Color;

import uk.co.mivotor.utils.ui.ColorUtils;

/**
 * Colours of the PageSpeed opportunity chart, one per audit, taken from the ColorUtils palette.
 */
public final class ChartPalette {

    /**
     * These point to the shared ColorUtils colours, so changing the palette there recolours this
     * chart as well.
     */
    public static final Color ENORMOUS_PAYLOADS = ColorUtils.DARK_BLUE;
    public static final Color UNMINIFIED_CSS = ColorUtils.MID_BLUE;
    public static final Color UNUSED_CSS = ColorUtils.LIGHT_BLUE;
    public static final Color UNUSED_JAVASCRIPT = ColorUtils.DARK_GREEN;
    public static final Color BOOTUP_TIME = ColorUtils.MID_GREEN;
    public static final Color LEGACY_JAVASCRIPT = ColorUtils.DARK_YELLOW;
    public static final Color FONT_DISPLAY = ColorUtils.MID_YELLOW;
    public static final Color IMAGE_DELIVERY = ColorUtils.LIGHT_RED;
    public static final Color DOM_SIZE = ColorUtils.DARK_RED;
    public static final Color LAYOUT_SHIFT = ColorUtils.DEEP_RED;
    public static final Color MAIN_THREAD = ColorUtils.MID_GREY;

    /**
     * Holds constants only and is never instantiated.
     */
    private ChartPalette() {
    }
}
