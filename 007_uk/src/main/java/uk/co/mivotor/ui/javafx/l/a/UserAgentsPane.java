/*
 * Builds the user-agent page of the project dialog. It offers a grouped two-list picker of user
 * agents and three checkboxes: filter agents, include unknown agents, and verify bots. Each
 * checkbox writes straight into the project's back end config. In NEW mode the selection is saved
 * at once and again on every change, and a button opens an agent editor. In EXISTING mode there is
 * no owner window and no button, and this class does not write selection changes. createBody is
 * the entry point and calls buildContent.
 */
package uk.co.mivotor.ui.javafx.l.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Nonnull;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.config.BackEndConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.l.ProjectInfo;
import uk.co.mivotor.ui.javafx.l.ProjectMode;
import uk.co.mivotor.ui.javafx.l.ProjectDialogPage;
import uk.co.mivotor.ui.javafx.o.UserAgentsEditor;
import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.b.ListSelectionBuilder;
import uk.co.mivotor.utils.W.b.ListSelection;
import uk.co.mivotor.utils.W.ComponentIds;
import uk.co.mivotor.utils.W.d.h.DialogBuilder;
import uk.co.mivotor.utils.W.e.Glyphs;
import uk.co.mivotor.utils.W.e.Icon;

public final class UserAgentsPane extends ProjectDialogPage {

  /**
   * Logger for user actions, shared by every instance.
   */
  private static final UserInteraction LOG      = new UserInteraction("User-Agent Settings UI");
  /**
   * Taken from the project config. Every toggle and every saved selection is written here.
   */
  private final        BackEndConfig backEndConfig;
  private final        AnalyserWorkspaceConfig workspaceConfig;
  /**
   * Owner of the configure dialog. It is null in EXISTING mode, where the configure button is
   * never created.
   */
  private final        Window window;

  /**
   * Used by the new-project flow. It runs in NEW mode and reads both configs from the context.
   */
  public UserAgentsPane(final Window window, @Nonnull final ProjectInfo context) {
    this(ProjectMode.NEW, window, context.getWorkspaceConfig(), context.getProjectConfig());
  }

  /**
   * Used for an existing project. No owner window is needed because only NEW mode shows the
   * configure button.
   */
  public UserAgentsPane(final AnalyserWorkspaceConfig workspaceConfig, final ProjectConfig config) {
    this(ProjectMode.EXISTING, null, workspaceConfig, config);
  }

  private UserAgentsPane(
    final ProjectMode mode,
    final Window window, final AnalyserWorkspaceConfig workspaceConfig,
    final ProjectConfig config
  ) {
    // The two keys are translation keys for the page title and intro text.
    super(mode, "dialog.project.new.user_agents.title", "dialog.project.new.user_agents.intro");
    this.backEndConfig = config.getBackEndConfig();
    this.workspaceConfig = workspaceConfig;
    this.window = window;
  }

  private Region buildContent() {
    // The starting selection is the custom user agents already stored in the config.
    final List<UserAgent> userAgents = this.backEndConfig.getUserAgents().customUserAgents();
    // The choices come from the workspace's visible agents, copied into a new list separate from
    // the config.
    final ArrayList<UserAgent> available = new ArrayList<>(this.workspaceConfig.getVisibleUserAgents());
    final ArrayList<UserAgent> selected = new ArrayList<>(userAgents);
    // Writing the starting selection at once means the config holds the list saveUserAgents
    // builds, even if nothing is changed.
    if (this.isNew()) {
      this.saveUserAgents(selected);
    }
    // The picker labels agents by localised name. It adds a filter over every UserAgentGroup
    // value, and an agent belongs to a group when getGroup returns that same constant.
    final ListSelection<UserAgent> selectionView = new ListSelectionBuilder<>("user_agent_selection_view",
      available, selected, UserAgent::getLocalisedName)
      .linkedTo(
        Arrays.stream(UserAgentGroup.values()).toList(),
        UserAgentGroup::getUserFacingName,
        (group, userAgent) -> userAgent.getGroup() == group).build();
    // Each change copies the whole selected list immutably and rebuilds the stored UserAgents from
    // it, not just the delta.
    if (this.isNew()) {
      selectionView.getSelected()
        .addListener((ListChangeListener<UserAgent>) change -> saveUserAgents(List.copyOf(change.getList())));
    }

    // Items are matched with UserAgent::equalsIgnoringDatabaseIds rather than equals. Edited agents from the
    // configure dialog can then still be found in the current selection.
    selectionView.setEquality(UserAgent::equalsIgnoringDatabaseIds);
    // The selection pane holds the picker and, in NEW mode, the configure button.
    final Node selectionPane = createSelectionPane(selectionView);
    getControls().add(selectionPane);
    // The callback logs the new value, stores it, and enables the selection pane only while
    // filtering is on.
    final CheckBox filterUserAgents = FormControls.checkBox(
      Translations.translate("dialog.project.settings.filteruseragents"),
      backEndConfig.isFilterUserAgents(), value -> {
        LOG.logAction(() -> "Filter user agents: %s".formatted(value));
        backEndConfig.setFilterUserAgents(value);
        selectionPane.setDisable(!value);
      });
    ComponentIds.setIdFromText(filterUserAgents);
    getControls().add(filterUserAgents);
    // This checkbox only logs and stores the include-unknown flag. It has no effect on the
    // selection pane.
    final CheckBox reportUnknownUserAgents = FormControls.checkBox(
      Translations.translate("dialog.project.settings.includeunknownuseragents"),
      backEndConfig.isIncludeUnknownUserAgents(), value -> {
        LOG.logAction("Include unknown user agents: " + value);
        backEndConfig.setIncludeUnknownUserAgents(value);
      });
    getControls().add(reportUnknownUserAgents);
    // The wrapper is the node placed in the layout. selectionPane was also added to
    // getControls above, and the last parent to take it wins.
    final BorderPane disabeableContainer = new BorderPane(selectionPane);
    // The starting disabled state is set from the checkbox's initial value, matching what the
    // callback does on later changes.
    selectionPane.setDisable(!filterUserAgents.isSelected());
    // The children are stacked with 10 px spacing: filter, unknown agents, selection pane, bot
    // verification.
    final VBox userAgentContainer = new VBox(10);
    userAgentContainer.getChildren().add(filterUserAgents);
    userAgentContainer.getChildren().add(reportUnknownUserAgents);
    userAgentContainer.getChildren().add(disabeableContainer);
    userAgentContainer.getChildren().add(createBotVerificationCheckBox(backEndConfig));
    return userAgentContainer;
  }

  @Override
  public final Node getHeaderGraphic() {
    return Glyphs.glyph(Icon.USER_SECRET);
  }

  private boolean isNew() {
    return getMode() == ProjectMode.NEW;
  }

  /**
   * Unlike the other toggles, this checkbox is built directly and not through FormControls. Any
   * change is written to the config straight away.
   */
  private static CheckBox createBotVerificationCheckBox(final BackEndConfig backEndConfig) {
    final CheckBox verifyBotsCb = new CheckBox(Translations.translate("dialog.project.settings.botVerification"));
    // The id is derived from the same translated label text.
    verifyBotsCb.setId(ComponentIds.toIdentifier(Translations.translate("dialog.project.settings.botVerification")));
    verifyBotsCb.setSelected(backEndConfig.isBotVerification());
    // Each toggle writes the new value into the config immediately.
    verifyBotsCb.selectedProperty().addListener((ChangeListener<Boolean>)
      (obs, oldValue, newValue) -> backEndConfig.setBotVerification(newValue));
    return verifyBotsCb;
  }

  /**
   * Builds a new UserAgents, adds the selected agents in list order, and attaches the workspace's
   * available agents rather than its visible ones. It then replaces the config's stored user
   * agents.
   */
  private void saveUserAgents(final List<UserAgent> selected) {
    final UserAgents userAgents = UserAgents.create();
    selected.forEach(userAgents::addUserAgent);
    userAgents.setAvailableUserAgents(workspaceConfig.getAvailableUserAgents());
    backEndConfig.setUserAgents(userAgents);
  }

  /**
   * Wraps the picker with 5 px padding and the page's style class. In NEW mode it adds a bottom
   * row holding the configure button, 10 px below.
   */
  private Node createSelectionPane(final ListSelection<UserAgent> selectionView) {
    final BorderPane pane = new BorderPane();
    pane.setCenter(selectionView.getView());
    pane.getStyleClass().add("lfa-user-agent-pane");
    pane.setPadding(new Insets(5));
    if (this.isNew()) {
      final HBox buttons = new HBox(10);
      buttons.setPadding(new Insets(10, 0, 0, 0));
      buttons.getChildren().add(new ButtonBuilder()
        .text(Translations.translate("dialog.project.new.user_agents.configure"))
        .graphic(FontAwesome.Glyph.USER_SECRET)
        .onAction(() -> configureUserAgents(selectionView))
        .build());
      pane.setBottom(buttons);
    }
    return pane;
  }

  private void configureUserAgents(final ListSelection<UserAgent> selectionView) {
    LOG.logAction("Configure user agents");
    // The editor works on the workspace config, not on the project's back end config.
    final UserAgentsEditor userAgentsEditor = new UserAgentsEditor(workspaceConfig);
    final BorderPane borderPane = new BorderPane(userAgentsEditor.getContent());
    borderPane.setPrefWidth(900);
    // The dialog is sized 600 by 300, while its content prefers 900 px width. Its confirm control
    // is tied to the editor's validation.
    new DialogBuilder<List<UserAgent>>(this.window, Translations.translate("dialog.config.user_agents.title"),
      borderPane)
      .size(600, 300)
      .disableWhen(userAgentsEditor.getValidation())
      .setResultSupplier(() -> {
        // The editor is refreshed before its list is read, so the returned result reflects its
        // latest edits.
        userAgentsEditor.refresh();
        return userAgentsEditor.getUserAgents();
      })
      .show()
      .ifPresent(selection ->
        selectionView.setSelection(selection, selectionView.getSelected()
          .stream()
          .filter(current -> selection.stream().anyMatch(current::equalsIgnoringDatabaseIds))
          .toList()));
  }

  @Override
  protected final Node createBody() {
    return buildContent();
  }
}
