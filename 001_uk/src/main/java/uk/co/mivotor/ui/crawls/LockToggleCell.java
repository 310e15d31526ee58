/*
 * Tree-table cell that shows a row's locked flag as a lock or unlock icon and toggles it on mouse
 * press, writing the new state to the row item's lockedProperty. The icon is disabled while the
 * row's lockEnableProperty is false, and the tooltip is recomputed whenever that disabled state
 * changes, with separate messages for projects (rows without a key) and crawls.
 */
package uk.co.mivotor.ui.crawls;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip;
import static uk.co.mivotor.utils.icons.IconFonts.iconOf;

import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TreeTableCell;
import javafx.scene.input.MouseEvent;

import uk.co.mivotor.utils.icons.Icon;

public final class LockToggleCell extends TreeTableCell<CrawlTableNodeData, Boolean> {

    public LockToggleCell() {
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        setStyle("-fx-alignment: CENTER;");
        setAlignment(Pos.CENTER);
    }

    private void setLockGraphic(boolean locked) {
        var icon = locked ? Icon.LOCK : Icon.UNLOCK;
        var glyph = iconOf(icon);

        // Binding to the negated lockEnable property greys out the icon when locking is not
        // allowed; this needs a row item, which updateItem checks first.
        glyph.disableProperty().bind(getTableRow().getItem().lockEnableProperty().not());
        glyph.disableProperty().addListener((obv, oldVal, newVal) -> updateTooltip(locked));

        // The graphic must be set before updateTooltip runs, because updateTooltip reads the
        // disabled state through getGraphic().
        setGraphic(glyph);
        updateTooltip(locked);
    }

    private void updateTooltip(boolean locked) {
        var tooltipStr = "";

        if (hasItem()) {
            var isCrawl = getTableRow().getItem().hasKey();

            if (!isCrawl) {
                tooltipStr = locked
                        ? translate("crawlsdialog.column.locked.project_locked.tooltip")
                        : translate("crawlsdialog.column.locked.project_unlocked.tooltip");
            } else {
                // For a crawl, a disabled icon selects the locked-in-locked-project message ahead
                // of the plain locked or unlocked text.
                var disabled = getGraphic().disableProperty().get();

                tooltipStr = disabled
                        ? translate("crawlsdialog.column.locked.crawl_locked_in_locked_project.tooltip")
                        : locked
                        ? translate("crawlsdialog.column.locked.crawl_locked.tooltip")
                        : translate("crawlsdialog.column.locked.crawl_unlocked.tooltip");
            }
        }

        setTooltip(tooltip(tooltipStr));
    }

    private boolean hasItem() {
        return getTableRow().getItem() != null;
    }

    @Override
    protected void updateItem(Boolean value, boolean empty) {
        super.updateItem(value, empty);

        if (empty || value == null || !hasItem()) {
            setGraphic(null);
            setTooltip(null);

        } else {
            setLockGraphic(value);

            // clicking the icon toggles the lock state of the row's item
            getGraphic().addEventFilter(MouseEvent.MOUSE_PRESSED, (MouseEvent ignore) -> {
                // The new state is the inverse of the cell's current item (true becomes false) and
                // is written to the row item, not to the cell.
                var v = !getItem();

                if (hasItem()) {
                    setLockGraphic(v);
                    getTableRow().getItem().lockedProperty().set(v);
                }
            });
        }
    }
}
