/*
 * Settings page that lets the user pick the application language from a dropdown and writes the
 * choice to a LanguageSource when the page is validated. The constructor seeds selectedLanguage
 * from the current setting, createContent binds it to the dropdown, and the page counts as changed
 * while the selection differs from a language shared by every instance of this class.
 */
package uk.co.mivotor.utils.certificates;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.ValidatedSettingsPage;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.settings.Language2;
import uk.co.mivotor.utils.settings.LanguageSource;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.dialog.alert.ConfirmDialog;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.layout.helper.Spacers;

public final class LanguageConfigPane extends ValidatedSettingsPage {

	private static final Logger LOG = LogManager.getLogger(LanguageConfigPane.class);

	/**
	 * Static, so it is filled once by the first pane constructed and kept for all later panes,
	 * even after the setting itself changes.
	 */
	private static final SimpleObjectProperty<Language2> defaultLanguage = new SimpleObjectProperty<>();

	private final LanguageSource languageSettings;
	private final Window window;

	private final SimpleObjectProperty<Language2> selectedLanguage = new SimpleObjectProperty<>();

	private final String helpText;

	public LanguageConfigPane(String helpText, LanguageSource languageSettings, Window window,
	                          List<Lockable> lockables) {
		super(lockables);
		this.helpText = helpText;
		this.languageSettings = languageSettings;
		this.window = window;

		Language2 language = this.languageSettings.getLanguage();

		// Only the first construction fills this; later panes leave the shared value as it is.
		if (defaultLanguage.isNull().get()) {
			defaultLanguage.set(language);
		}

		selectedLanguage.set(language);
	}


    @Override
    public final Node getIcon() { return GlyphFonts.glyph(Icon.LANGUAGE); }

    @Override
    protected final String getIntro() { return Messages.get("configuration.system.language.intro"); }

    @Override
    public final Optional<String> getSummary() { return Optional.ofNullable(this.helpText); }

    @Override
    protected final Node createContent() {
		final DropdownSelector<Language2> languageSelector = new DropdownSelector<>(
			Arrays.asList(Language2.values()),
			Language2::getDisplayName);

		languageSelector.enableItem(selectedLanguage.get());

		// Unbinding first lets a repeated createContent rebind the property to the newly built
		// selector.
		selectedLanguage.unbind();
		selectedLanguage.bind(languageSelector.selectedProperty());

		return new HBox(10,
			new Label(Messages.get("configuration.system.language.language")),
			languageSelector.getNode(),
			Spacers.spacer(Priority.ALWAYS)
		);
	}

    @Override
    public final boolean isValid() {
		// Validating also saves: the selection is written to languageSettings, and false is
		// returned only when that write throws IOException, after logging it and showing a dialog
		// that includes the exception.
		boolean ok = true;

		try {
			LOG.info(() -> "User selected language: " + selectedLanguage.getValue());
			languageSettings.setLanguage(selectedLanguage.getValue());
		} catch (IOException e) {
			LOG.warn("Failed to set language: {}", e, e);
			ConfirmDialog.show(window,
				Messages.get("configuration.system.language.unable_to_set.title"),
				Messages.get("configuration.system.language.unable_to_set.message", e));
			ok = false;
		}

		return ok;
	}

    @Override
    public final String getTitle() { return Messages.get("configuration.system.language.title"); }

    @Override
    public final String getTitleForSearch() { return Messages.getForSearch("configuration.system.language.title"); }

	@Override
	protected final BooleanExpression createValidProperty() {
		// Example: if the first pane saw English and the user picks English again, this is false;
		// any other pick makes it true.
		return selectedLanguage.isNotEqualTo(defaultLanguage);
	}

}
