package uk.co.mivotor.utils.settings.dialog.sections;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ag.Language2;
import uk.co.mivotor.utils.ag.LanguageSettings;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;

/**
 * Language page; a changed language only takes effect after a restart.
 */
public final class LanguageSection extends ConfigPanel {

    private static final Logger LOG = LogManager.getLogger(LanguageSection.class);

    /**
     * Static so the language in effect at first construction survives later instances; each new
     * page compares against it rather than against a language saved since.
     */
    private static final SimpleObjectProperty<Language2> savedLanguage = new SimpleObjectProperty<>();

    private final LanguageSettings languageManager;
    private final Window window;

    /**
     * Bound to the dropdown once createEditor runs; from then on it follows the dropdown, and
     * calling set on it would throw.
     */
    private final SimpleObjectProperty<Language2> selectedLanguage;

    private final String userGuideLink;

    public LanguageSection(final String userGuideLink, final LanguageSettings languageManager, final Window window,
            final List<ConfigEntry> entries) {
        super(entries);
        this.userGuideLink = userGuideLink;
        this.languageManager = languageManager;
        this.window = window;

        selectedLanguage = new SimpleObjectProperty<>();

        // The selection starts at the manager's current language, so the page opens invalid unless
        // a language was saved after the first page was built.
        final Language2 language = this.languageManager.getLanguage();
        // Only the first instance records the language; later saves do not update it, so restart
        // stays required until the process restarts.
        if (savedLanguage.isNull().get()) {
            savedLanguage.set(language);
        }

        selectedLanguage.set(language);
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.LANGUAGE);
    }

    @Override
    protected String getTitle() {
        return UiStrings.translate("configuration.system.language.intro");
    }

    @Override
    public Optional<String> getDescription2() {
        // Empty when no guide link was passed.
        return Optional.ofNullable(userGuideLink);
    }

    @Override
    protected Node createEditor() {
        // Offers every Language2 value, shown by its localized name.
        final DropDown<Language2> dropdown = new DropDown<>(Arrays.asList(Language2.values()), Language2::getLocalizedName);
        dropdown.setSelectedItem(selectedLanguage.get());

        // Unbind first so repeated calls to createEditor can bind to the new dropdown.
        selectedLanguage.unbind();
        selectedLanguage.bind(dropdown.valueProperty());

        return new HBox(10, new Label(UiStrings.translate("configuration.system.language.language")), dropdown.getNode(),
                Spacers.hgrowSpacer(Priority.ALWAYS));
    }

    @Override
    protected BooleanBinding createValidProperty() {
        // True whenever the chosen language differs from the one recorded at first construction,
        // even if already saved.
        return selectedLanguage.isNotEqualTo(savedLanguage);
    }

    @Override
    public boolean validate() {
        // On IOException the user is warned and false is returned; the language is not changed.
        boolean result = true;

        try {
            // The message is only built if info logging is enabled.
            LOG.info(() -> "User selected language: " + selectedLanguage.getValue());
            languageManager.setLanguage(selectedLanguage.getValue());
        } catch (IOException e) {
            // The exception fills the placeholder and, as the last argument, is also logged as the
            // throwable with its stack trace.
            LOG.warn("Failed to set language: {}", e, e);
            AlertDialogs2.showAndWait(window, UiStrings.translate("configuration.system.language.unable_to_set.title"),
                    UiStrings.translate("configuration.system.language.unable_to_set.message", e));
            result = false;
        }
        return result;
    }

    @Override
    public String getLocalizedName() {
        return UiStrings.translate("configuration.system.language.title");
    }

    @Override
    public String getDevName() {
        // The English text keeps this name the same whatever language is active.
        return UiStrings.translateEnglish("configuration.system.language.title");
    }
}
