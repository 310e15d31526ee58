package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * A named, ordered set of widget instances. Immutable.
 */
public record DashboardLayout(
        @SerializedName("name") String name,
        @SerializedName("widgets") List<WidgetInstance> widgets) {

    /**
     * Widens a {@code null} name to empty and {@code null} widgets to an empty list, and copies
     * the widgets into an immutable list without {@code null} entries.
     */
    public DashboardLayout {
        // An empty name stands in for null, so comparisons and sorting by name never meet null.
        name = name == null ? "" : name;
        widgets = widgets == null ? List.of() : widgets.stream().filter(Objects::nonNull).toList();
    }

    public static DashboardLayout named(String name) {
        return new DashboardLayout(name, List.of());
    }

    public DashboardLayout withWidgets(List<WidgetInstance> widgets) {
        // Goes through the canonical constructor, so the new list is also copied and its null
        // entries dropped.
        return new DashboardLayout(name, widgets);
    }
}
