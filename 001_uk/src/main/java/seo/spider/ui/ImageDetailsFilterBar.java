/*
 * Shows a segmented row of toggle buttons, one per image filter type, each labelled with its name
 * and row count. Clicking a button sets selectedFilter, whose listener selects that button and
 * relabels all of them. update stores new counts and the over-max-size label, then relabels too.
 * Zero-count buttons are disabled, except ALL and the current selection.
 */
package seo.spider.ui;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleButton;

import org.controlsfx.control.SegmentedButton;

import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.filters.ImagesTab;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class ImageDetailsFilterBar {

    private static final AnalyticsTracker log = new AnalyticsTracker("Image Details Tab");

    /**
     * EnumMap iterates in enum declaration order, so the segmented buttons appear in that order.
     */
    private final Map<ImageFilterType, RadioButton> buttons = new EnumMap<>(ImageFilterType.class);
    private final ObjectProperty<ImageFilterType> selectedFilter = new SimpleObjectProperty<>(ImageFilterType.ALL);
    private final Node filterBar;

    private ImageAltTextCounts counts;
    private String maxSizeLabel;

    public ImageDetailsFilterBar() {
        for (final var type : ImageFilterType.values()) {
            final var button = ControlFactory.toggleButton("");
            // Locale.ROOT keeps lowercasing locale-independent; e.g. MISSING_ALT_TEXT gives
            // "image-details-filter-missing-alt-text".
            button.setId("image-details-filter-" + type.name().toLowerCase(Locale.ROOT).replace('_', '-'));
            button.setOnAction(event -> {
                log.track(() -> "Select image details filter: " + type.name());
                this.selectedFilter.set(type);
            });
            this.buttons.put(type, button);
        }

        this.filterBar = new SegmentedButton(this.buttons.values().toArray(new ToggleButton[0]));
        // Zero counts and an empty label let refreshButtons run before the first update.
        this.counts = new ImageAltTextCounts(0, 0, 0, 0);
        this.maxSizeLabel = "";

        this.buttons.get(ImageFilterType.ALL).setSelected(true);

        this.selectedFilter.addListener((obs, old, newValue) -> {
            this.buttons.get(newValue).setSelected(true);
            refreshButtons();
        });
    }

    public final Node getView() {
        return this.filterBar;
    }

    public final ObjectProperty<ImageFilterType> selectedFilterProperty() {
        return this.selectedFilter;
    }

    public final void update(final ImageAltTextCounts c, final String maxSizeTabLabel) {
        this.counts = c;
        this.maxSizeLabel = maxSizeTabLabel;
        refreshButtons();
    }

    private void refreshButtons() {
        final var selected = this.selectedFilter.get();
        this.buttons.forEach((type, button) -> {
            final var count = this.counts.countFor(type);
            final var label = switch (type) {
                case ALL -> SeoElementTab.IMAGES.getLocalizedName();
                case MISSING_ALT_ATTRIBUTE -> ImagesTab.missingAltAttributeKey.getLocalizedName();
                case MISSING_ALT_TEXT -> ImagesTab.missingAltTextKey.getLocalizedName();
                case OVER_MAX_SIZE -> this.maxSizeLabel;
            };
            // The switch covers every filter type; OVER_MAX_SIZE takes the label most recently
            // passed to update.
            button.setText(label + ": " + NumberFormat.USER.format(count));
            // Disable filters which would show no rows (except ALL and the current selection)
            button.setDisable(count == 0 && type != selected && type != ImageFilterType.ALL);
        });
    }
}
