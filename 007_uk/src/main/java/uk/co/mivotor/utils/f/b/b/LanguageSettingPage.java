/*
 * Lets the user pick the interface language from a dropdown and writes the choice to the language
 * setting in validate. The constructor seeds the selection from the stored language, and
 * createContent then binds it to the dropdown, which drives it from then on. A restart is flagged
 * while the selection differs from a language kept in a static property shared by every instance.
 * If saving fails, the error is logged and shown in a dialog, and validate returns false.
 */
package uk.co.mivotor.utils.f.b.b;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.B.Language;
import uk.co.mivotor.utils.B.LanguageSetting;
import uk.co.mivotor.utils.W.b.RadioDropdown;
import uk.co.mivotor.utils.W.d.b.ErrorDialogs;
import uk.co.mivotor.utils.W.e.Glyphs;
import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.f.LockableSetting;
import uk.co.mivotor.utils.x.Messages;

/**
 * The setting page for the user interface language.
 */
public final class LanguageSettingPage extends uk.co.mivotor.utils.f.b.ConfigurationPage {

  private static final Logger LOG = LogManager.getLogger(LanguageSettingPage.class);

  private final LanguageSetting store;

  private final Window owner;

  private final SimpleObjectProperty<Language> selected = new SimpleObjectProperty<>();
  /**
   * Static, so it keeps the language read by the first instance, and later instances still compare
   * against it even after a save changes the stored value.
   */
  private static final SimpleObjectProperty<Language> initialLanguage = new SimpleObjectProperty<>();

  private final String helpLink = null;

  public LanguageSettingPage(String title, LanguageSetting store, Window owner, List<LockableSetting> sections) {
    super(sections);
    this.store = store;
    this.owner = owner;

    // Obtain the current setting value associated with language
    Language current = store.getLanguage();

    // Set the initial value only if it has not been set before
    if (initialLanguage.isNull().get()) {
      initialLanguage.set(current);
    }
    // Set the selection to the current setting value
    selected.set(current);
  }

  @Override
  public final Node getHeaderGraphic() {
    return Glyphs.glyph(Icon.LANGUAGE);
  }

  @Override
  protected final String summaryText() {
    return Messages.getString("configuration.system.language.intro");
  }

  @Override
  public final Optional<String> getGuideKey() {
    return Optional.ofNullable(helpLink);
  }

  @Override
  protected final Node createContent() {
    RadioDropdown<Language> selector = new RadioDropdown<>(Arrays.asList(Language.values()), Language::getKey);
    // Preselecting before the bind makes the dropdown start on the current value, so the bind does
    // not replace selected with the dropdown's own default.
    selector.selectItem(selected.get());
    // Drops any binding to a dropdown made by an earlier createContent call before binding to this
    // one.
    selected.unbind();
    selected.bind(selector.selectedProperty());
    var box = new HBox(10, new Label(Messages.getString("configuration.system.language.language")), selector.getNode());
    box.setAlignment(Pos.CENTER_LEFT);
    return box;
  }

  private BooleanBinding dirtyBinding() {
    // This is a live binding: if the first instance read language A and the user picks B, it turns
    // true, and picking A again turns it false.
    return selected.isNotEqualTo(initialLanguage);
  }

  @Override
  public final boolean validate() {
    boolean isSaved = true;
    try {
      LOG.info(() -> "User selected language: " + selected.getValue());
      store.setLanguage(selected.getValue());
    } catch (IOException e) {
      LOG.warn("Failed to set language: {}", e, e);
      ErrorDialogs.showAndWait(
          owner, Messages.getString("configuration.system.language.unable_to_set.title"),
          Messages.getString("configuration.system.language.unable_to_set.message", e)
      );
      isSaved = false;
    }
    return isSaved;
  }

  @Override
  public final String getKey() {
    return Messages.getString("configuration.system.language.title");
  }

  @Override
  public final String getLabel() {
    // Unlike getKey, this always uses the English text for the same message key.
    return Messages.getEnglishString("configuration.system.language.title");
  }

  @Override
  protected final BooleanExpression restartRequiredProperty() {
    return dirtyBinding();
  }

}
