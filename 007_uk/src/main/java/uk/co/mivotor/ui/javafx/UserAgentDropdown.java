/*
 * Drives a menu button that lists the user agents offered by the project's front-end config, and
 * stores the chosen agent back into that config. On attach and on each config change, the items
 * are rebuilt from scratch. The aggregate agents come first in a fixed order, then the
 * unknown-agents entry, then the bot and browser agents in groups split by separators. The item
 * that matches the current agent is selected and gives the button its text. With no project
 * attached, or with an empty dropdown list, the button is disabled and shows the placeholder
 * agent's name.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.W.ComponentIds;

public final class UserAgentDropdown extends ProjectBoundItem {

  private static final UserInteraction log = new UserInteraction("User Agent Dropdown");

  /**
   * Its items carry their UserAgent as user data, which is read back when one is chosen.
   */
  private MenuButton button = new MenuButton();

  public UserAgentDropdown(MainWindowController viewModel, MainWindowController container) {
    super(viewModel, container);
    button.setId("user_agent_dropdown_id");
    showPlaceholder();
  }

  @Override
  protected final void onProjectAttached() {
    // The items are rebuilt on attach and on every config change, so a changed agent list shows.
    refreshItems();
  }

  @Override
  protected final void onProjectDetached() {
    // The project is cleared so later calls cannot act on a closed project.
    project = null;
    showPlaceholder();
  }

  @Override
  protected final void onConfigChanged() {
    refreshItems();
  }

  @Override
  protected final Node getNode() {
    return button;
  }

  /**
   * Each item gets an id derived from its localised name. If the agent equals the current one, the
   * item is selected and its name becomes the button text.
   */
  private void addAgentItem(UserAgent userAgent, ToggleGroup toggleGroup) {
    var item = new RadioMenuItem(userAgent.getLocalisedName());
    item.setId(ComponentIds.toIdentifier(userAgent.getLocalisedName()));
    item.setUserData(userAgent);
    item.setOnAction(event -> selectAgent(item));
    item.setToggleGroup(toggleGroup);
    if (userAgent.equals(currentAgent())) {
      item.setSelected(true);
      button.setText(userAgent.getLocalisedName());
    }
    button.getItems().add(item);
  }

  private void refreshItems() {
    // Clearing first stops a rebuild from duplicating the items.
    button.getItems().clear();
    if (!project.getConfig().getFrontEndConfig().getUserAgents().userAgentsForDropdown().isEmpty()) {
      addAgentItems();
    } else {
      showPlaceholder();
    }
  }

  private void addAgentItems() {
    var toggleGroup = new ToggleGroup();
    var userAgents = project.getConfig().getFrontEndConfig().getUserAgents();
    // The aggregate agents are added in a fixed order, each only if the dropdown list keeps it.
    if (userAgents.userAgentsForDropdown().contains(userAgents.allUserAgents())) {
      addAgentItem(userAgents.allUserAgents(), toggleGroup);
    }
    if (userAgents.userAgentsForDropdown().contains(userAgents.allBots())) {
      addAgentItem(userAgents.allBots(), toggleGroup);
    }
    if (userAgents.userAgentsForDropdown().contains(userAgents.allBrowsers())) {
      addAgentItem(userAgents.allBrowsers(), toggleGroup);
    }
    if (userAgents.userAgentsForDropdown().contains(userAgents.allGooglebots())) {
      addAgentItem(userAgents.allGooglebots(), toggleGroup);
    }
    if (userAgents.userAgentsForDropdown().contains(userAgents.aiBots())) {
      addAgentItem(userAgents.aiBots(), toggleGroup);
    }
    if (userAgents.userAgentsForDropdown().contains(userAgents.searchEngineBots())) {
      addAgentItem(userAgents.searchEngineBots(), toggleGroup);
    }

    // Only the presence of the optional is checked. The item added is the all-unknown aggregate,
    // not the optional's own value.
    Optional<?> custom = userAgents.unknownUserAgent();
    custom.ifPresent(customAgent -> addAgentItem(userAgents.allUnknownUserAgents(), toggleGroup));

    // Each non-empty group is preceded by a separator, so an empty group leaves no stray
    // separator.
    List<UserAgent> primary = userAgents.botUserAgents();
    if (!primary.isEmpty()) {
      button.getItems().add(new SeparatorMenuItem());
      primary.forEach(userAgent -> addAgentItem(userAgent, toggleGroup));
    }

    List<UserAgent> secondary = userAgents.browserUserAgents();
    if (!secondary.isEmpty()) {
      button.getItems().add(new SeparatorMenuItem());
      secondary.forEach(userAgent -> addAgentItem(userAgent, toggleGroup));
    }

    // With exactly one custom agent, every separator is removed and the menu becomes a single flat
    // list.
    if (userAgents.customUserAgents().size() == 1) {
      button.getItems().removeIf(SeparatorMenuItem.class::isInstance);
    }

    // Re-enables the button in case showPlaceholder disabled it.
    button.setDisable(false);
  }

  /**
   * The button takes the item's text, which is the localised name the item was built with, and the
   * choice is saved at once.
   */
  private void selectAgent(MenuItem item) {
    log.logAction(item.getText());
    button.setText(item.getText());
    setCurrentAgent((UserAgent) item.getUserData());
    project.saveConfig();
  }

  private void showPlaceholder() {
    button.setText(UserAgent.PLACEHOLDER.getLocalisedName());
    button.setDisable(true);
  }

  private UserAgent currentAgent() {
    return project.getConfig().getFrontEndConfig().getUserAgent();
  }

  private void setCurrentAgent(UserAgent agent) {
    project.getConfig().getFrontEndConfig().getUserAgentProperty().set(agent);
  }
}
