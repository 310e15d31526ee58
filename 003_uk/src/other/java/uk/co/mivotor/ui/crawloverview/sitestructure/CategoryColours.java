/*
 * Maps each crawl depth category's display name to a fixed chart colour and to the category
 * itself, and answers the chart's lookups by that display name. Depth counts are read from a
 * DepthStats fetched from the supplier on every call, so they follow the latest stats rather than
 * a snapshot taken at construction.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.paint.Color;

import seo.spider.results.DepthStats;
import seo.spider.results.DepthStats.Category;

import uk.co.mivotor.ui.crawloverview.charts.CrawlDiffSource;
import uk.co.mivotor.utils.ui.ColourConverter;

final class CategoryColours implements CrawlDiffSource {
    private final Supplier<DepthStats> statsSupplier;
    /**
     * Both maps are keyed by display name and are only filled together by register, so a name
     * found in one is always found in the other.
     */
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Color> colors = new LinkedHashMap<>();

    CategoryColours(Supplier<DepthStats> statsSupplier) {
        this.statsSupplier = statsSupplier;
        register(Category.BLOCKED_BY_ROBOTS, ColourConverter.BLOCKED);
        register(Category.NO_RESPONSE, ColourConverter.NO_RESPONSE);
        register(Category.SUCCESS, ColourConverter.SUCCESS);
        register(Category.REDIRECT, ColourConverter.REDIRECT);
        register(Category.CLIENT_ERROR, ColourConverter.CLIENT_ERROR);
        register(Category.SERVER_ERROR, ColourConverter.SERVER_ERROR);
    }

    @Override
    public final List<String> getCategoryNames() {
        // Names come out in registration order, blocked first and server error last, because the
        // map keeps insertion order; the returned list is an unmodifiable copy.
        return List.copyOf(colors.keySet());
    }

    @Override
    public final List<Integer> getDepthCounts(String category) {
        return statsSupplier.get().getCounts(categories.get(category));
    }

    @Override
    public final Color getColor(String displayName) {
        return colors.get(displayName);
    }

    /**
     * If two categories shared a display name, the later one would replace the earlier in both
     * maps but keep the earlier one's position in the name order.
     */
    private void register(Category category, Color color) {
        colors.put(category.getDisplayName(), color);
        categories.put(category.getDisplayName(), category);
    }
}
