/*
 * Builds the dashboard's layout controls: a picker of layout names and new, duplicate, rename,
 * delete, export and import buttons. Each button forwards to exactly one LayoutActions method.
 * getNodes hands the controls to a container in display order, with a separator before export and
 * import. update refreshes the picker and the delete button's state, and the updating flag keeps
 * those programmatic changes from being reported as a user's choice.
 */
package uk.co.mivotor.utils.dashboard;

import java.util.List;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Separator;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFont;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.messages.UiStrings;

public final class LayoutToolbar {
  private static final double PICKER_WIDTH = 200;
  private final DropDown<String> layoutPicker = new DropDown<>();
  private final Button newButton;
  private final Button duplicateButton;
  private final Button renameButton;
  private final Button deleteButton;
  private final Button exportButton;
  private final Button importButton;
  /**
   * True only while update writes to the picker, so the value listener ignores those writes.
   */
  private boolean updating;

  /**
   * Creates layout controls.
   *
   * @param actions the controller running the layout actions
   */
  public LayoutToolbar(final LayoutActions actions) {
    // Only this button calls confirm() and only delete calls isDangerous(); the others are built
    // plainly.
    newButton =
        createButton(
                "dashboard-layout-new", Icon.PLUS, IconFont.SOLID, "dashboard.layout.new", actions::createLayout)
            .confirm()
            .build();
    duplicateButton =
        createButton(
                "dashboard-layout-duplicate",
                Icon.COPY,
                IconFont.SOLID,
                "dashboard.layout.duplicate",
                actions::duplicateLayout)
            .build();
    renameButton =
        createButton(
                "dashboard-layout-rename",
                Icon.PENCIL_ALT,
                IconFont.SOLID,
                "dashboard.layout.rename",
                actions::renameLayout)
            .build();
    deleteButton =
        createButton(
                "dashboard-layout-delete",
                Icon.TRASH_ALT,
                IconFont.REGULAR,
                "dashboard.layout.delete",
                actions::deleteLayout)
            .isDangerous()
            .build();
    exportButton =
        createButton(
                "dashboard-layout-export",
                Icon.UPLOAD,
                IconFont.SOLID,
                "dashboard.layout.export",
                actions::exportLayout)
            .build();
    importButton =
        createButton(
                "dashboard-layout-import",
                Icon.DOWNLOAD,
                IconFont.SOLID,
                "dashboard.layout.import",
                actions::importLayout)
            .build();
    layoutPicker.setId("dashboard_layout_picker");
    layoutPicker.setPrefWidth(PICKER_WIDTH);
    layoutPicker.setPrompt(UiStrings.translate("dashboard.layout.select"));
    layoutPicker
        .valueProperty()
        .addListener(
            (observable, oldName, newName) -> {
              // A null value, such as a cleared selection, and any change made inside update are
              // not forwarded to selectLayout.
              if (!updating && newName != null) {
                actions.selectLayout(newName);
              }
            });
  }

  public final List<Node> getNodes() {
    // List.of gives an immutable list, and a new Separator is created on each call, so each caller
    // gets its own separator node.
    return List.of(
        layoutPicker.getNode(),
        newButton,
        duplicateButton,
        renameButton,
        deleteButton,
        new Separator(Orientation.VERTICAL),
        exportButton,
        importButton);
  }

  public final void update(
      final List<String> layoutNames, final String activeName, final boolean deletable) {
    // The flag is set before the picker changes and reset afterwards, so setItems and
    // setSelectedItem do not call selectLayout.
    updating = true;
    layoutPicker.setItems(layoutNames);
    layoutPicker.setSelectedItem(activeName);
    // Delete is enabled only when the caller passes deletable as true.
    deleteButton.setDisable(!deletable);
    updating = false;
  }

  private static ButtonBuilder createButton(
      final String id,
      final Icon icon,
      final IconFont font,
      final String messageKey,
      final Runnable action) {
    // Returns the builder unbuilt, so the constructor can add confirm or dangerous options before
    // build(); each button shows a small icon beside translated text.
    return new ButtonBuilder()
        .id(id)
        .graphic(IconFonts.iconOfSizeAndFont(icon, ToolbarIconSize.SMALL, font))
        .text(UiStrings.translate(messageKey))
        .eventHandler(event -> action.run());
  }
}
