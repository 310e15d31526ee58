package uk.co.mivotor.ui.javafx.o;

import java.util.Arrays;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsDropdownOption;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.b.RadioDropdown;
import uk.co.mivotor.utils.W.e.Icon;

/**
 * Edits the workspace's user agents: the list of them beside a form for the one chosen (its name,
 * one match per line and its type). The edits stay in the editor until they are read with
 * {@link #getUserAgents()}.
 */
public final class UserAgentsEditor {

  private final ObservableList<UserAgentEntry> entries = FXCollections.observableArrayList();
  private final ListView<UserAgentEntry> list = new ListView<>(entries);
  private final TextField name = new TextField();
  private final TextArea matches = new TextArea();
  private final RadioDropdown<UserAgentGroup> group = new RadioDropdown<>(
      List.of(UserAgentGroup.BOT, UserAgentGroup.BROWSER, UserAgentGroup.SEARCH_ENGINE_BOT,
          UserAgentGroup.AI_BOT, UserAgentGroup.GOOGLEBOT), UserAgentGroup::getUserFacingName);
  private final BooleanProperty valid = new SimpleBooleanProperty(true);
  private final Node content;
  private UserAgentEntry editing;

  public UserAgentsEditor(final AnalyserWorkspaceConfig workspaceConfig) {
    workspaceConfig.getVisibleUserAgents().forEach(agent -> entries.add(new UserAgentEntry(new UserAgent(agent))));
    content = createContent();
    list.getSelectionModel().selectedItemProperty().addListener((o, oldEntry, newEntry) -> show(newEntry));
    name.textProperty().addListener((o, oldValue, newValue) -> validate());
    matches.textProperty().addListener((o, oldValue, newValue) -> validate());
    list.getSelectionModel().selectFirst();
    show(list.getSelectionModel().getSelectedItem());
  }

  public Node getContent() {
    return content;
  }

  /**
   * @return false while the agent being edited has no name, a name another agent has, or no match
   */
  public BooleanExpression getValidation() {
    return valid;
  }

  /**
   * Stores the form's values in the agent being edited.
   */
  public void refresh() {
    if (editing != null && valid.get()) {
      final int index = entries.indexOf(editing);
      final UserAgent agent = new UserAgent(name.getText().trim(), group.getSelected(), matchLines());
      agent.setVerificationSettings(editing.userAgent.getVerificationSettings());
      editing = new UserAgentEntry(agent);
      entries.set(index, editing);
      list.getSelectionModel().select(index);
    }
  }

  /**
   * @return the agents as edited, in the list's order
   */
  public List<UserAgent> getUserAgents() {
    return entries.stream().map(entry -> entry.userAgent).toList();
  }

  private Node createContent() {
    list.setCellFactory(FormControls.cellFactory(UserAgentEntry::getName));
    list.setId("user_agents_config_list");
    name.setId("user_agents_config_name_field");
    matches.setId("user_agents_config_matches_text_area");
    group.setId("user_agents_type_dropdown");

    final GridPane form = FormControls.columnGrid(FormControls.rightAlignedColumn(), FormControls.growingColumn());
    form.setPadding(new Insets(5));
    form.addRow(0, new Label(Translations.translate("dialog.config.user_agents.name")), name);
    form.addRow(1, new Label(Translations.translate("dialog.config.user_agents.matches")), matches);
    form.addRow(2, new Label(Translations.translate("dialog.config.user_agents.type")), group.getNode());
    GridPane.setVgrow(matches, Priority.ALWAYS);

    final HBox buttons = new HBox(10,
        new ButtonBuilder().graphic(Icon.PLUS).onAction(this::add).build(),
        new ButtonBuilder().graphic(Icon.MINUS).onAction(this::remove).build());
    final VBox left = new VBox(10, list, buttons);
    VBox.setVgrow(list, Priority.ALWAYS);

    final BorderPane pane = new BorderPane(form);
    pane.setLeft(left);
    pane.getStyleClass().add("lfa-user-agent-pane");
    return pane;
  }

  /**
   * Keeps the edits of the agent shown before, then shows the one chosen.
   */
  private void show(final UserAgentEntry entry) {
    if (entry == editing) {
      return;
    }
    refresh();
    editing = entry;
    final boolean none = entry == null;
    name.setDisable(none);
    matches.setDisable(none);
    group.setDisabled(none);
    if (!none) {
      name.setText(entry.getName());
      matches.setText(String.join(System.lineSeparator(), entry.userAgent.getMatches()));
      group.selectItem(entry.userAgent.getGroup());
    }
    validate();
  }

  private void add() {
    refresh();
    if (valid.get()) {
      final UserAgentEntry entry = new UserAgentEntry(UserAgentsDropdownOption.ALL_BOTS);
      entries.add(entry);
      list.getSelectionModel().select(entry);
      name.requestFocus();
    }
  }

  private void remove() {
    if (editing != null) {
      final UserAgentEntry removed = editing;
      editing = null;
      entries.remove(removed);
      show(list.getSelectionModel().getSelectedItem());
    }
  }

  private List<String> matchLines() {
    return Arrays.stream(matches.getText().split("\\R")).map(String::trim).filter(line -> !line.isEmpty()).toList();
  }

  private void validate() {
    final String text = name.getText() == null ? "" : name.getText().trim();
    final boolean taken = entries.stream().anyMatch(entry -> entry != editing && entry.getName().equals(text));
    valid.set(editing == null || !(text.isEmpty() || taken || matchLines().isEmpty()));
  }
}
