package seo.spider.seoelements;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.paint.Color;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;

/**
 * Chart configuration.
 */
public final class ChartConfig {

    private final ChartType type;

    /** Series label to theme-resolved color. Empty except for pie charts. */
    private Map<String, Color> colors = Collections.emptyMap();

    private ChartConfig(ChartType type) {
        this.type = type;
    }

    /** Configures a bar chart. */
    public static ChartConfig bar() {
        return new ChartConfig(ChartType.BAR);
    }

    /** Configures a diff bar chart. */
    public static ChartConfig diffBar() {
        return new ChartConfig(ChartType.DIFF_BAR);
    }

    /** Configures a parity bar chart. */
    public static ChartConfig parityBar() {
        return new ChartConfig(ChartType.PARITY_BAR);
    }

    /** Configures a pie chart. */
    public static ChartConfig pie(Map<String, Color> colors) {
        var config = new ChartConfig(ChartType.PIE);
        // Colors are resolved through the theme once, at creation; a duplicate key cannot arise
        // from a map's entries, so toMap will not throw here.
        config.colors = colors.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> AppStyles.themeColor(entry.getValue())));
        return config;
    }

    /** Configures no chart. */
    public static ChartConfig none() {
        return new ChartConfig(ChartType.NONE);
    }

    public final ChartType getType() {
        return type;
    }

    public final Map<String, Color> getColors() {
        // Read-only view; callers cannot change the stored colors.
        return Collections.unmodifiableMap(colors);
    }
}
