package uk.co.mivotor.seospider.ui.crawl_config;

import javafx.scene.Node;

/**
 * Encapsulates the listeners for a config section.
 *
 */
public final class ConfigSectionListener {

    private final ConfigSection section;

    public ConfigSectionListener(final ConfigSection parent,
                                 final ConfigSection section) {
        this.section = section;
        // Showing a child section forces its parent to show too, so the child is never visible in
        // a hidden parent.
        section.visibleProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                parent.reset();
            }
        });
        // The parent pulses refreshProperty true then false, so only the rising edge triggers the
        // child refresh.
        parent.refreshProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                section.buildControls();
            }
        });
        parent.activeProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                section.onShown();
            } else {
                section.onShow();
            }
        });
    }

    public final Node getNode() {
        // This builds a new node on every call rather than reusing one (not the section's own
        // built pane, which only the settings dialog's top-level sections have).
        return section.buildContent();
    }

    public final String getTitle() {
        return section.getLocalizedName();
    }

}
