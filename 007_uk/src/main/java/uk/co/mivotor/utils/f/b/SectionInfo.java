package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.scene.Node;

import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;

/**
 * Information specific to a particular settings section.
 *
 * <p> Can be added to all dialog sections uniformly via
 * {@link AbstractSettingsItem#addTo(VBox, Node) AbstractSettingsItem}.
 */
@SuppressWarnings("ClassCanBeRecord")
public final class SectionInfo {
    /**
     * The canonical empty {@code SectionInfo}.
     */
    public static final SectionInfo EMPTY = new SectionInfo();

    /**
     * EMPTY uses present=false with null info; infoNode() decides presence from info alone.
     */
    private final boolean disabled;
    private final boolean present;
    private final String info;

    /**
     * Initialiser for a disabled section.
     *
     * @param info the info for the section
     */
    public SectionInfo(String info) {
        // The single-argument form disables the section; pass false to the two-argument form to
        // keep it enabled.
        this(info, true);
    }

    /**
     * Initialiser specifying if the section should be disabled.
     *
     * @param info     the info for the section
     * @param disabled whether the section is disabled
     */
    public SectionInfo(String info, boolean disabled) {
        this.disabled = disabled;
        this.present = true;
        this.info = info;
    }

    /**
     * Reserved for EMPTY: no info and not disabled, so addTo adds nothing and returns false.
     */
    private SectionInfo() {
        this.disabled = false;
        this.present = false;
        this.info = null;
    }

    /**
     * Determines if the section should be disabled by default.
     *
     * @return if the section is disabled
     */
    public final boolean isDisabled() {
        return disabled;
    }

    /**
     * Optionally, an {@code InfoIcon} with a tooltip describing the section.
     *
     * @return the info icon if the section has info
     */
    public final Optional<Node> infoNode() {
        // Creates a new icon node on each call; a null info string yields an empty Optional.
        Node node = null;
        if (info != null) {
            node = InfoBox.infoBox(AlertType.INFO, info);
        }
        return Optional.ofNullable(node);
    }
}
