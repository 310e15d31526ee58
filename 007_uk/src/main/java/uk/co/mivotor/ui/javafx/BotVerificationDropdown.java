/*
 * Presents a menu button for choosing the bound project's BotVerificationDisplayType. Items are
 * built once in the constructor. Attaching a project or a config change selects the item that
 * matches the stored type. It also ties the button to two config properties: the button shows only
 * while the user agent's verifier is enabled, and it is disabled while the log file has zero rows.
 * Choosing an item relabels the button, writes the type to the front-end config and saves it,
 * while detaching resets and hides the button.
 */
package uk.co.mivotor.ui.javafx;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;

public final class BotVerificationDropdown extends ProjectBoundItem {

    /**
     * Shared by every instance; onItemSelected logs the chosen item's text through it.
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction DROPDOWN_NAME =
            new uk.co.mivotor.utils.F.a.UserInteraction("Bot Verification Dropdown");

    private final MenuButton menuButton = new MenuButton();

    public BotVerificationDropdown(final MainWindowController owner,
                                   final MainWindowController project) {
        super(owner, project);
        createItems();
    }


    @Override
    protected void onProjectDetached() {
        // Clears project and puts back the FrontEndConfig.DEFAULT text and icon, hidden,
        // so nothing from the previous state shows.
        project = null;
        menuButton.setText(FrontEndConfig.DEFAULT.getLocalisedName());
        menuButton.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FrontEndConfig.DEFAULT.getGlyph(),
                uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
        setMenuVisible(false);
    }

    @Override
    protected Node getNode() {
        return menuButton;
    }

    @Override
    protected void onProjectAttached() {
        bindListeners();
    }

    @Override
    protected void onConfigChanged() {
        bindListeners();
    }

    /**
     * Adds one radio item per enum value in declaration order, all in one ToggleGroup so selecting
     * one clears the rest. It then shows the default text and glyph and keeps the button hidden
     * until a project is bound.
     */
    private void createItems() {
        ToggleGroup group = new ToggleGroup();

        // only the first entry is followed by a separator
        boolean sep = true;
        for (BotVerificationDisplayType type : BotVerificationDisplayType.values()) {
            RadioMenuItem item = new RadioMenuItem(type.getLocalisedName());
            item.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(type.getGlyph(),
                    uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
            // The type stored here is what selectCurrentItem and onItemSelected read back, and the
            // id built from its database id gives each item a fixed lookup id.
            item.setUserData(type);
            item.setOnAction(event -> {
                onItemSelected(item);
            });
            item.setToggleGroup(group);
            item.setId(uk.co.mivotor.ui.UiIds.botVerificationDisplayTypeId(type.getDbId()));
            menuButton.getItems().add(item);

            // For values A, B, C the menu reads A, separator, B, C.
            if (sep) {
                sep = false;
                menuButton.getItems().add(new SeparatorMenuItem());
            }
        }
        menuButton.setText(FrontEndConfig.DEFAULT.getLocalisedName());
        menuButton.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FrontEndConfig.DEFAULT.getGlyph(),
                uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
        menuButton.setId("bot_verification_dropdown");
        setMenuVisible(false);
    }

    /**
     * Needs a bound project, since it dereferences project. Each of the two properties has its
     * current value applied now and gets a listener for later changes.
     */
    private void bindListeners() {
        selectCurrentItem();
        setMenuVisible(project.getConfig().getFrontEndConfig().getUserAgent().getVerifier().isEnabled());
        project.getConfig().getFrontEndConfig().getUserAgentProperty().addChangeListener(
                (ChangeListener<UserAgent>) (observable, oldValue, newValue) ->
                        setMenuVisible(newValue.getVerifier().isEnabled()));

        long count = project.getConfig().getBackEndConfig().getLogFileConfig().getNumRows();
        // Example: with 0 rows the button is disabled; when the row count property changes to 120
        // the listener enables it again.
        menuButton.setDisable(count == 0);
        project.getConfig().getBackEndConfig().getLogFileConfig().getNumRowsProperty().addChangeListener(
                (ChangeListener<Long>) (observable, oldValue, newValue) ->
                        menuButton.setDisable(newValue == 0));
    }

    /**
     * Finds the item whose user data equals the stored type, selects it and copies its text and
     * glyph to the button; if nothing matches, the button keeps its current label.
     */
    private void selectCurrentItem() {
        BotVerificationDisplayType current =
                project.getConfig().getFrontEndConfig().getBotVerificationDisplayType();
        for (MenuItem item : menuButton.getItems()) {
            // The separator carries no user data, so this yields null and equals returns false for
            // it.
            BotVerificationDisplayType type = (BotVerificationDisplayType) item.getUserData();
            if (current.equals(type)) {
                final RadioMenuItem radioMenuItem = (RadioMenuItem) item;
                radioMenuItem.setSelected(true);
                menuButton.setText(radioMenuItem.getText());
                menuButton.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(type.getGlyph(),
                        uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
                break;
            }
        }
    }

    /**
     * Clearing managed as well as visible lets the parent layout reclaim the button's space while
     * it is hidden.
     */
    private void setMenuVisible(final boolean visible) {
        menuButton.setVisible(visible);
        menuButton.setManaged(visible);
    }

    /**
     * Reached only through the item's action handler, so the programmatic setSelected in
     * selectCurrentItem does not trigger a save.
     */
    private void onItemSelected(final MenuItem item) {
        DROPDOWN_NAME.logAction(item.getText());
        menuButton.setText(item.getText());
        menuButton.setGraphic(
                uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(((BotVerificationDisplayType) item.getUserData()).getGlyph(),
                        uk.co.mivotor.utils.W.e.GlyphSize.SMALL));

        // The type is stored before saveConfig is called on project, so that call sees the
        // new selection.
        final BotVerificationDisplayType selectedType = ((BotVerificationDisplayType) item.getUserData());
        project.getConfig().getFrontEndConfig().setBotVerificationDisplayType(selectedType);
        project.saveConfig();
    }
}
