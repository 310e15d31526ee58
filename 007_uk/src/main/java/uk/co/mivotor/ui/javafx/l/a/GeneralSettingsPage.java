/*
 * Builds the general-settings page from four controls: a project name field, a time zone menu of
 * whole-hour UTC offsets, a check box for the import confirmation dialog and a green-hosting row.
 * The last three write each change straight into the project's front-end config. The wizard
 * constructor ties the name field to the wizard and adds a duplicate-name check. The
 * existing-project constructor only shows the current name. createBody delegates to createContent,
 * and createInfo chooses the notice shown for each mode.
 */
package uk.co.mivotor.ui.javafx.l.a;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.ui.javafx.l.ProjectInfo;
import uk.co.mivotor.ui.javafx.l.ProjectMode;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.b.ClearableTextField;
import uk.co.mivotor.utils.W.f.b.TextFlows;
import uk.co.mivotor.utils.W.Validator;
import uk.co.mivotor.utils.co2.HostGreenType;
import uk.co.mivotor.utils.f.b.SectionInfo;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Page for the general project settings: name, time zone and options.
 */
public final class GeneralSettingsPage extends uk.co.mivotor.ui.javafx.l.ProjectDialogPage {

    /**
     * Each change handler below logs the user's action through this before it updates the config
     * or the wizard.
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction LOG = new uk.co.mivotor.utils.F.a.UserInteraction("General Project Settings UI");

    private final ClearableTextField projectNameField = new ClearableTextField();
    private final Label nameLabel = new Label(uk.co.mivotor.ui.a.Translations.translate("dialog.project.new.general.name"));
    private final ProjectConfig projectConfig;

    public GeneralSettingsPage(@Nonnull ProjectInfo wizard) {
        this(ProjectMode.NEW, wizard.getProjectConfig());
        // Runs after the private constructor has set projectConfig. It needs the wizard, which the
        // private constructor does not receive.
        bindProjectName(wizard);
    }

    public GeneralSettingsPage(@Nonnull ProjectConfig projectConfig,
                               String currentProjectName) {
        this(ProjectMode.EXISTING, projectConfig);
        // No listener or check is attached in this mode, so edits to the field are not written
        // anywhere by this page.
        projectNameField.setText(currentProjectName);
    }

    private GeneralSettingsPage(ProjectMode mode, @Nonnull ProjectConfig projectConfig) {
        super(mode, "dialog.project.new.general.title", "dialog.project.new.general.intro");
        this.projectConfig = projectConfig;
    }

    private Region createContent()  {
        VBox vBox = new VBox(10.0);
        GridPane gridPane = FormControls.columnGrid(
                FormControls.leftAlignedColumn(),
                FormControls.growingColumn());

        Node projectNameField = this.projectNameField.getNode();
        // The local variable shadows the field. The node returned by applyLock, rather than the
        // raw field node, is what goes into the grid.
        projectNameField = new uk.co.mivotor.ui.javafx.l.ProjectModeStatus(getMode()).applyLock(projectNameField, uk.co.mivotor.utils.f.Side.RIGHT);

        gridPane.addRow(0, nameLabel, projectNameField);
        gridPane.addRow(1, new Label(uk.co.mivotor.ui.a.Translations.translate("dialog.project.new.general.time_zone")), createTimeZoneMenu());
        vBox.getChildren().addAll(gridPane, createShowImportConfirmCheckBox(projectConfig), createGreenHostRow(projectConfig));
        return vBox;
    }

    @Override
    public final Node getHeaderGraphic() {
        return uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.COG);
    }

    @Override
    public final SectionInfo createInfo() {
        // NEW mode shows no notice, and EXISTING mode shows the translated cannot-modify message.
        return switch (getMode()) {
            case NEW -> SectionInfo.EMPTY;

            case EXISTING -> new SectionInfo(
                    uk.co.mivotor.ui.a.Translations.translate("dialog.project.cannot_modify"),
                    false
            );
        };
    }

    private static CheckBox createShowImportConfirmCheckBox(ProjectConfig projectConfig) {
        CheckBox checkBox = FormControls.checkBox(
                uk.co.mivotor.ui.a.Translations.translate("dialog.project.settings.show_import_confirm_dialog"),
                projectConfig.getFrontEndConfig().isShowImportConfirmDialog(),
                newValue -> {
                    LOG.logAction(() -> "Set \"Show log fields configuration window on each import\" to %s".formatted(newValue));
                    projectConfig.getFrontEndConfig().setShowImportConfirmDialog(newValue.booleanValue());
                });
        String tooltip = uk.co.mivotor.ui.a.Translations.translate("dialog.project.settings.show_import_confirm_dialog.tooltip");
        checkBox.setTooltip(FormControls.defaultTooltip(tooltip));
        uk.co.mivotor.utils.W.ComponentIds.setIdFromText(checkBox);
        return checkBox;
    }

    private static Node createGreenHostRow(ProjectConfig projectConfig) {
        HBox rowBox = new HBox(5);
        String greenLink = "https://www.thegreenwebfoundation.org/green-web-check/";
        String message = "dialog.project.settings.green_host";
        // The translated message is formatted with the link string as its argument.
        TextFlow textFlow = TextFlows.createTextFlow(uk.co.mivotor.ui.a.Translations.translate(message, greenLink));
        CheckBox checkBox = new CheckBox();
        rowBox.getChildren().addAll(checkBox, textFlow);
        // Only GREEN_TRUE shows as checked, so any other stored HostGreenType starts unchecked.
        checkBox.setSelected(projectConfig.getFrontEndConfig().getHostGreenType() == HostGreenType.GREEN_TRUE);
        checkBox.setOnAction(event -> applyGreenHost(projectConfig, checkBox));
        checkBox.setTooltip(FormControls.defaultTooltip(uk.co.mivotor.ui.a.Translations.translate("dialog.project.settings.green_host.tooltip")));
        uk.co.mivotor.utils.W.ComponentIds.setIdFromText(checkBox);
        // Clicking anywhere on the row toggles the check box
        rowBox.setOnMouseClicked(event -> {
            // The row toggles the box itself and then applies the new state through the same path
            // as the box's own action.
            checkBox.setSelected(!checkBox.isSelected());
            applyGreenHost(projectConfig, checkBox);
        });
        // Passes the row's hover state to the check box's hover pseudo-class, so the box looks
        // hovered while the pointer is anywhere on the row.
        rowBox.hoverProperty().addListener((observable, oldValue, newValue) ->
                checkBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("hover"), newValue));
        return rowBox;
    }

    /**
     * Reads the box's state at call time, so both the box action and the row click share it.
     * Checked maps to GREEN_TRUE and unchecked to GREEN_FALSE.
     */
    private static void applyGreenHost(ProjectConfig projectConfig, CheckBox checkBox) {
        boolean selected = checkBox.isSelected();
        LOG.logAction(() -> "Set \"Does your website run on green energy?\" to %s".formatted(selected));
        projectConfig.getFrontEndConfig()
                .getHostGreenTypeProperty().set(selected ? HostGreenType.GREEN_TRUE : HostGreenType.GREEN_FALSE);
    }

    private void bindProjectName(ProjectInfo wizard) {
        this.projectNameField.setText(wizard.getProjectName());
        this.projectNameField.setId("project_wizard_project_name_field");
        // The initial setText above runs before this listener is added, so it is neither logged
        // nor written back. Only later edits update the wizard's name.
        this.projectNameField.textProperty().addListener((observable, oldValue, newValue) -> {
            LOG.logAction(() -> "Update project name to \"%s\"".formatted(newValue));
            wizard.setProjectName(newValue);
        });
        this.projectNameField.setShowErrors(true);
        // The lambda closes over the wizard, so each check tests the field's current text against
        // wizard.nameExists.
        addCheck(this.projectNameField, (Validator<String>) name -> validateProjectName(name, wizard));
    }

    /**
     * Fails with a translated message only when the wizard reports the name as taken. Every other
     * name succeeds, as this method applies no further rule.
     */
    private static Outcome validateProjectName(String name, ProjectInfo wizard) {
        Outcome validationMessage;
        if (wizard.nameExists(name)) {
            validationMessage = Outcome.failure(uk.co.mivotor.ui.a.Translations.translate("dialog.project.new.general.project_already_exists"));
        } else {
            validationMessage = Outcome.success();
        }
        return validationMessage;
    }

    private MenuButton createTimeZoneMenu() {
        MenuButton menuButton = new MenuButton();
        List<ZoneId> zoneIdList = new ArrayList<>();
        // Runs from -12 up to +14 inclusive, giving 27 fixed-offset zones from UTC-12 to UTC+14.
        for (int hour = -12; hour < 15; hour++) {
            zoneIdList.add(ZoneId.ofOffset("UTC", ZoneOffset.ofHours(hour)));
        }
        List<RadioMenuItem> menuItemList = new ArrayList<>();
        // The toggle group keeps at most one zone item selected at a time.
        ToggleGroup timezoneToggle = new ToggleGroup();
        for (ZoneId zoneId : zoneIdList) {
            // The item label is the zone's short display name in the default locale, and the
            // ZoneId itself travels as user data.
            String formattedZoneId = zoneId.getDisplayName(TextStyle.SHORT, Locale.getDefault());
            RadioMenuItem zoneMenuItem = new RadioMenuItem(formattedZoneId);
            zoneMenuItem.setUserData(zoneId);
            zoneMenuItem.setToggleGroup(timezoneToggle);
            // Choosing an item copies its label onto the button and stores that zone in the
            // date-range config.
            zoneMenuItem.setOnAction(e -> {
                LOG.logAction(() -> "Set Timezone to %s".formatted(zoneId));
                menuButton.setText(zoneMenuItem.getText());
                projectConfig.getFrontEndConfig().getDateRangeConfig().setTimeZone(zoneId);
            });
            // Preselects the item whose ZoneId equals the stored zone. A stored zone that is not
            // one of these fixed offsets matches nothing, so no item is selected and the button
            // keeps no text.
            if (zoneId.equals(projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZone())) {
                zoneMenuItem.setSelected(true);
                menuButton.setText(formattedZoneId);
            }
            menuItemList.add(zoneMenuItem);
        }
        menuButton.getItems().addAll(menuItemList);
        menuButton.setTooltip(new Tooltip(uk.co.mivotor.ui.a.Translations.translate("settings.timezone.tooltip")));
        return menuButton;
    }

    @Override
    protected final Node createBody() {
        return createContent();
    }
}
