package seo.spider.seoelements;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.paint.Color;

/**
 * Chart style: the chart kind and its label colours.
 */
public final class ChartStyle {

    /** The type. */
    private final ChartType type;

    /** The label colours. */
    private Map<String, Color> colours = Collections.emptyMap();

    /**
     * Constructs a style with the given {@link ChartType}.
     *
     * @param type The chart type.
     */
    private ChartStyle(final ChartType type) {
        this.type = type;
    }

    /**
     * Creates a bar chart style.
     * @return the new chart style
     */
    public static ChartStyle bar() {
        return new ChartStyle(ChartType.BAR);
    }

    /**
     * Creates a differential bar chart style.
     * @return the new chart style
     */
    public static ChartStyle diffBar() {
        return new ChartStyle(ChartType.DIFF_BAR);
    }

    /**
     * Creates a parity bar chart style.
     * @return the new chart style
     */
    public static ChartStyle parityBar() {
        return new ChartStyle(ChartType.PARITY_BAR);
    }

    /**
     * Creates a pie chart style.
     *
     * @param colors colors
     * @return the new chart style
     */
    public static ChartStyle pie(final Map<String, Color> colors) {
        final var style = new ChartStyle(ChartType.PIE);
        // Each colour goes through a conversion before storage. toMap throws on a null converted
        // value.
        style.colours = colors.entrySet()
                .stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> uk.co.mivotor.utils.V.g.b.id896187477.id1986286646(
                                entry.getValue())));
        return style;
    }

    /**
     * Creates a style without a chart.
     * @return the new chart style
     */
    public static ChartStyle none() {
        return new ChartStyle(ChartType.NONE);
    }

    public ChartType type() {
        return type;
    }

    public Map<String, Color> colours() {
        // Read-only view; callers cannot change the stored colours.
        return Collections.unmodifiableMap(colours);
    }

}
