package uk.co.mivotor.ui.javafx.o;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;

import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;

/**
 * The settings page for the workspace's user agents, which new projects choose theirs from.
 */
public final class UserAgentsPage extends uk.co.mivotor.utils.f.b.ConfigurationPage {

  private final UserAgentsEditor editor;

  UserAgentsPage(AnalyserWorkspaceConfig config) {
    // Built once with the page, holding the workspace's visible agents as they were then.
    this.editor = new UserAgentsEditor(config);
  }

  @Override
  public final Node getHeaderGraphic() {
    return uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.USER_SECRET);
  }

  @Override
  public BooleanExpression validProperty() {
    return editor.getValidation();
  }

  /**
   * Yields 0 when valid and 1 otherwise, recomputed whenever validity changes.
   */
  @Override
  public IntegerExpression countProperty() {
    // A new binding is made on each call, tied to the editor's validation.
    return Bindings.createIntegerBinding(() -> validProperty().get() ? 0 : 1, validProperty());
  }

  @Override
  protected final String summaryText() {
    return uk.co.mivotor.ui.a.Translations.translate("configuration.user_agents.intro");
  }

  @Override
  protected final Node createContent() {
    return editor.getContent();
  }

  /**
   * Applies the edited user agents to the workspace's.
   */
  @Override
  protected final boolean validate() {
    // refresh() writes to the workspace only while valid. An invalid page returns false and leaves
    // the workspace's agents unchanged.
    editor.refresh();
    return editor.getValidation().get();
  }

  @Override
  protected final BooleanExpression restartRequiredProperty() {
    // A new property on each call, always false: these changes never ask for a restart.
    return new SimpleBooleanProperty(false);
  }

  @Override
  public final Optional<String> getGuideKey() {
    return Optional.of(uk.co.mivotor.a.HelpUrls.USER_AGENT_URL);
  }

  @Override
  public String getKey() {
    return uk.co.mivotor.ui.a.Translations.translate("dialog.config.user_agents.title");
  }

  @Override
  public String getLabel() {
    return uk.co.mivotor.ui.a.Translations.raw("dialog.config.user_agents.title");
  }
}
