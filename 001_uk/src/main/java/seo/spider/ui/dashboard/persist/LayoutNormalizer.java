package seo.spider.ui.dashboard.persist;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.dashboard.model.DashboardLayout;
import seo.spider.ui.dashboard.model.WidgetInstance;

import uk.co.mivotor.utils.dashboard.GridLayout;
import uk.co.mivotor.utils.dashboard.GridSpan;
import uk.co.mivotor.utils.ui.grid.PlacementClamp;

/**
 * The one place a layout is forced onto the grid. Widgets that cannot be built and widgets with a
 * duplicate instance id are dropped, each placement is clamped, and a widget whose span collides
 * with an earlier one moves to the first free span, else onto a new row below the occupied area.
 */
public final class LayoutNormalizer {

    private static final Logger LOGGER = LogManager.getLogger(LayoutNormalizer.class);

    private LayoutNormalizer() {
    }

    public static DashboardLayout normalize(DashboardLayout layout) {
        // Unusable widgets are dropped before duplicate ids are checked, so a usable widget that
        // shares an id with an earlier unusable one is still kept.
        List<WidgetInstance> rebuilt = layout.widgets().stream()
                .filter(LayoutNormalizer::isBuildable)
                .map(LayoutNormalizer::normalizeWidget)
                .toList();
        var seenInstanceIds = new HashSet<String>();
        // The first widget with a given instance id wins; a null id also counts once.
        var uniqueWidgets = rebuilt.stream()
                .filter(widget -> seenInstanceIds.add(widget.instanceId()))
                .toList();
        GridLayout<WidgetInstance> grid = new GridLayout<>();
        // Place the widgets in their original order, moving only what collides.
        var normalizedWidgets = new ArrayList<WidgetInstance>(uniqueWidgets.size());
        for (var widget : uniqueWidgets) {
            GridSpan span;
            // Clamping happens before this check, so collisions are tested against the clamped
            // footprint.
            if (grid.canPlace(widget.placement())) {
                span = widget.placement();
            } else {
                // The search area grows with the widget count, so it always has room for every
                // widget even if all of them collide.
                span = findDisplacedSpan(grid, widget.placement(), uniqueWidgets.size());
                LOGGER.info("Moved overlapping dashboard widget from {} to {}", widget.placement(), span);
            }
            grid.place(widget, span);
            normalizedWidgets.add(widget.withPlacement(span));
        }
        return layout.withWidgets(normalizedWidgets);
    }

    /**
     * Where a colliding footprint moves to: the first free span within a search area that grows
     * with the widget count, else column 0 of a fresh row beneath the occupied rows.
     */
    private static GridSpan findDisplacedSpan(GridLayout<WidgetInstance> grid,
                                              GridSpan requested,
                                              int widgetCount) {
        // Example: with 5 widgets and a 2 by 1 request, the search covers 7 columns by 6 rows.
        return grid.findFreeSpan(requested.columnSpan(), requested.rowSpan(),
                        widgetCount + requested.columnSpan(), widgetCount + requested.rowSpan())
                .orElseGet(() -> requested.withPosition(0, grid.getRowCount()));
    }

    /**
     * The widget with its placement clamped by {@link PlacementClamp}.
     */
    private static WidgetInstance normalizeWidget(WidgetInstance widget) {
        return widget.withPlacement(PlacementClamp.clamp(widget.placement()));
    }

    /**
     * Keeps only usable widgets; each dropped widget is logged.
     */
    private static boolean isBuildable(WidgetInstance widget) {
        // Delegates to the widget, which in the shown configs comes down to whether the required
        // selection is present.
        boolean buildable = widget.isUsable();
        if (!buildable) {
            LOGGER.info("Dropping dashboard widget that cannot be built: {}", widget.widgetType());
        }
        return buildable;
    }
}
