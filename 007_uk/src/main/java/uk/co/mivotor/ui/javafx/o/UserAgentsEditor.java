package uk.co.mivotor.ui.javafx.o;

import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentsDropdownOption;
import uk.co.mivotor.analyser.user_agent.UserAgentEditor;
import uk.co.mivotor.analyser.user_agent.UserAgentEditorCallbacks;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.utils.W.Validators;
import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.utils.ListMoves;

/**
 * Edits the workspace's user agents: the list of them beside a {@link UserAgentEditor} for the one
 * chosen (its name, matches, verification and type). The user's edits replace the chosen entry as
 * they are made; {@link #refresh()} hands the agents to the workspace, which new projects take
 * theirs from.
 */
public final class UserAgentsEditor {

  /**
   * The workspace is only read when this editor is built and only written in refresh().
   */
  private final AnalyserWorkspaceConfig workspaceConfig;
  private final ObservableList<UserAgentEntry> entries = FXCollections.observableArrayList();
  /** The entries other than the one edited: the names the edited one may not take. */
  private final ObservableList<UserAgentEntry> others = FXCollections.observableArrayList();
  private final ListView<UserAgentEntry> list = new ListView<>(entries);
  private final UserAgentEditor editor;
  private final BooleanProperty valid = new SimpleBooleanProperty(true);
  private final Node content;
  private UserAgentEntry editing;
  private boolean storing;

  public UserAgentsEditor(final AnalyserWorkspaceConfig workspaceConfig) {
    this.workspaceConfig = workspaceConfig;
    workspaceConfig.getVisibleUserAgents().forEach(agent -> entries.add(new UserAgentEntry(new UserAgent(agent))));
    editor = new UserAgentEditor(new UserAgentEditorCallbacks(name -> store(), matches -> store(),
        group -> storeAndShowVerification(), settings -> storeAndShowVerification(), this::validate), others);
    content = createContent();
    list.getSelectionModel().selectedItemProperty().addListener((o, oldEntry, newEntry) -> {
      if (!storing) {
        show(newEntry);
      }
    });
    list.getSelectionModel().selectFirst();
    show(list.getSelectionModel().getSelectedItem());
  }

  public Node getContent() {
    return content;
  }

  /**
   * @return false while the agent being edited has no name, a name another agent has, or matches
   *         the editor refuses
   */
  public BooleanExpression getValidation() {
    return valid;
  }

  /**
   * Stores the form's values in the agent being edited, where they differ from it, and, while the
   * agents are valid, sets them as the workspace's.
   */
  public void refresh() {
    if (valid.get()) {
      // Compared ignoring database ids, so an unchanged agent keeps its entry and its ids.
      if (editing != null && !new UserAgent(editor.getPreset()).equalsIgnoringDatabaseIds(editing.userAgent)) {
        store();
      }
      workspaceConfig.setAvailableUserAgents(getUserAgents());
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

    final HBox buttons = new HBox(10,
        new ButtonBuilder().graphic(Icon.PLUS).onAction(this::add).build(),
        new ButtonBuilder().graphic(Icon.MINUS).onAction(this::remove).build());
    final VBox left = new VBox(10, list, buttons);
    VBox.setVgrow(list, Priority.ALWAYS);

    final BorderPane pane = new BorderPane(editor.getRoot());
    pane.setLeft(left);
    return pane;
  }

  /**
   * Shows the chosen agent in the editor.
   */
  private void show(final UserAgentEntry entry) {
    if (entry == editing) {
      return;
    }
    editing = entry;
    // Compared by identity, so the edited entry's own name never counts as taken.
    others.setAll(entries.filtered(other -> other != entry));
    if (entry == null) {
      editor.clear();
    } else {
      editor.setUserAgent(entry.userAgent);
    }
    editor.getRoot().setDisable(entry == null);
    validate();
  }

  /**
   * Replaces the edited entry with the editor's agent.
   */
  private void store() {
    if (editing != null) {
      final int index = entries.indexOf(editing);
      // Set before the list changes, so the listener's show() would find this entry already being
      // edited.
      editing = new UserAgentEntry(editor.getPreset());
      // Replacing the selected item can move or clear the selection. Without this flag the
      // listener would show that item, possibly null, and clear the form mid-edit.
      storing = true;
      entries.set(index, editing);
      list.getSelectionModel().select(index);
      storing = false;
    }
  }

  private void storeAndShowVerification() {
    store();
    if (editing != null) {
      editor.updateVerification(editing.userAgent);
    }
  }

  private void add() {
    // Adding is refused while the edited agent is invalid, so no agent is left with an empty or
    // duplicate name.
    if (valid.get()) {
      final UserAgentEntry entry = new UserAgentEntry(UserAgentsDropdownOption.ALL_BOTS);
      entries.add(entry);
      list.getSelectionModel().select(entry);
      editor.focusName();
    }
  }

  private void remove() {
    if (editing != null) {
      entries.remove(editing);
      // Removing moves the list's selection to another entry or to none. With none, show() clears
      // and disables the editor.
      show(list.getSelectionModel().getSelectedItem());
    }
  }

  private void validate() {
    // With nothing being edited the page is valid. Otherwise the editor's own checks must pass,
    // and the name must be non-empty and not held by any other entry.
    valid.set(editing == null || editor.isValid() && Validators.chain(Validators.required(),
            Validators.alreadyExists(ListMoves.wrap(others, UserAgentEntry::getName)))
        .apply(editor.getPreset().getLabel()).isSuccess());
  }
}
