/*
 * Adds a focus mode check box to the shared user interface settings page and sends theme and
 * accent hue changes to the main window's progress model. The base class supplies themeProperty,
 * hueProperty and accentEnabled. addExtraControls rebinds accentEnabled to the new check box.
 * isValid copies the theme, hue and that flag into UiSettings, mirrors the theme and hue to the
 * progress model, and then resets the view callbacks. Because of this, the focus mode check box is
 * what sets the stored accent-enabled value.
 */
package uk.co.mivotor.seospider.ui.settings;

import java.util.Optional;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.MainWindowController;
import seo.spider.ui.UiSettings;
import seo.spider.ui.ViewCallbacks;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.certificates.UserInterfaceConfigPane;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.theme.Theme;

/**
 * User interface configuration panel with the focus mode setting.
 *
 */
public class FocusModePane extends UserInterfaceConfigPane
{

    private static final Logger LOG = LogManager.getLogger( FocusModePane.class );

    /**
     * Resolved once when the class loads, then reused for the row label, the check box text and
     * the check box CSS id.
     */
    private static final String             focusModeLabel      = Messages.get( "menu.view.focus_mode" );

    private final UiSettings    settingsModel;

    private final MainWindowController      userInterfaceOptions;

    private final ViewCallbacks             focusModeHelper;

    FocusModePane( UiSettings settingsModel, MainWindowController userInterfaceOptions, ViewCallbacks focusModeHelper )
    {
        // Title, description and settings for the base page all come from the same UiSettings
        // object that isValid later writes into.
        super( settingsModel.getTitle(), settingsModel.getDescription(), settingsModel.getSettings() );
        this.settingsModel = settingsModel;
        this.userInterfaceOptions = userInterfaceOptions;
        this.focusModeHelper = focusModeHelper;
    }

    @Override
    protected String getTitle()
    {
        return Messages.get( "configuration.user_interface.intro" );
    }

    @Override
    public Optional<String> getSummary()
    {
        // Returns a help URL as the summary rather than descriptive text.
        return Optional.of( ConfigHelpUrls.userInterfaceUrl );
    }

    /**
     * Updates only the progress model for a live preview; nothing is written to settingsModel
     * until isValid runs.
     */
    @Override
    protected void applyAccent( Theme theme, Double hue )
    {
        userInterfaceOptions.getProgressModel().setTheme( theme );
        userInterfaceOptions.getProgressModel().setAccentHue( hue );
    }

    @Override
    protected boolean isValid()
    {
        // The progress model is set again here, so it matches the stored values even if
        // applyAccent never ran.
        settingsModel.setTheme( themeProperty.get() );
        userInterfaceOptions.getProgressModel().setTheme( themeProperty.get() );
        settingsModel.setAccentHue( hueProperty.get().doubleValue() );
        userInterfaceOptions.getProgressModel().setAccentHue( hueProperty.get().doubleValue() );
        LOG.info( "UserInterface->FocusMode " + accentEnabled.get() );
        settingsModel.setAccentEnabled( accentEnabled.get() );
        // Runs only after every setting above has been written, then the page reports success
        // unconditionally.
        focusModeHelper.reset();
        return true;
    }

    @Override
    protected void addExtraControls( GridPane pane )
    {

        // Occupies row 4 of the grid: the label goes in column 0 and the check box in column 1.
        pane.add( new Label( focusModeLabel ), 0, 4 );

        CheckBox enableFocusModeExpr;

        ( enableFocusModeExpr = new CheckBox( focusModeLabel ) )
                .setSelected( accentEnabled.get() );
        // The id is derived from the translated label text.
        enableFocusModeExpr.setId( CssIds.toId( focusModeLabel ) );

        // The check box starts from the current accentEnabled value. After that, accentEnabled
        // follows the check box, and any earlier binding is dropped first.
        accentEnabled.unbind();
        accentEnabled.bind( enableFocusModeExpr.selectedProperty() );

        pane.add( enableFocusModeExpr, 1, 4 );
    }
}
