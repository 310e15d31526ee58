/*
 * Renders a crawl's stored software version in the crawls table with a glyph, style class and
 * tooltip that compare it with the running application's version. A version whose base is lower
 * than the current one is shown as outdated, a higher base as newer, and any other as current. An
 * empty version shows the unknown label, and empty rows or null items clear the cell.
 */
package uk.co.mivotor.ui.crawls;

import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeTableCell;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Crawl version cell in the crawls dialog table
 */
final class CrawlVersionCell extends TreeTableCell<CrawlTableNodeData, String> {

    /**
     * Resolved once when the class loads and shared by every cell.
     */
    private static final SoftwareVersion currentVersion = CurrentVersion.current();

    /**
     * Each tooltip is a single static instance shared by all cells showing that state.
     */
    private static final Tooltip currentTooltip =
            ControlFactory.tooltip(Messages.translate("crawlsdialog.version.tooltip.current"));
    private static final Tooltip outdatedTooltip =
            ControlFactory.tooltip(Messages.translate("crawlsdialog.version.tooltip.outdated"));
    private static final Tooltip newerTooltip =
            ControlFactory.tooltip(Messages.translate("crawlsdialog.version.tooltip.newer_version"));
    private static final Tooltip unknownTooltip =
            ControlFactory.tooltip(Messages.translate("crawlsdialog.version.tooltip.unknown"));
    private static final String unknownLabel = Messages.translate("crawlsdialog.version.label.unknown");

    @Override
    protected final void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        // A null item is handled like an empty row, so the unknown branch below is reached only by
        // an empty version string.
        if (empty || item == null) {
            setText(null);
            setGraphic(null);
            return;
        }
        Glyph glyph;
        String text;
        Tooltip tooltip;
        String version = item;
        if (version != null && !version.isEmpty()) {
            // The comparison is tried in both directions; when neither base is lower than the
            // other, the version falls through to the current state.
            if (new SoftwareVersion(version).isLowerBaseThan(currentVersion)) {
                text = version;
                glyph = IconFonts.iconOf(Icon.CHEVRON_CIRCLE_UP);
                glyph.getStyleClass().add("outdated");
                tooltip = outdatedTooltip;
            } else if (currentVersion.isLowerBaseThan(new SoftwareVersion(version))) {
                // The crawl we open is of a newer version than what we currently are
                text = version;
                glyph = IconFonts.iconOf(Icon.EXCLAMATION_CIRCLE);
                glyph.getStyleClass().add("newer");
                tooltip = newerTooltip;
            } else {
                text = version;
                glyph = IconFonts.iconOf(Icon.CHECK_CIRCLE);
                glyph.getStyleClass().add("current");
                tooltip = currentTooltip;
            }
        } else {
            text = unknownLabel;
            glyph = IconFonts.iconOf(Icon.QUESTION_CIRCLE);
            glyph.getStyleClass().add("unknown");
            tooltip = unknownTooltip;
        }
        // A new glyph is made on each update, so the state class and this shared class never
        // accumulate across updates.
        glyph.getStyleClass().add("version-glyph");
        setText(text);
        setGraphic(glyph);
        setTooltip(tooltip);
    }
}
