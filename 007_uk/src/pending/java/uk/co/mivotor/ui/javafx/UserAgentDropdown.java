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
import uk.co.mivotor.utils.F.a.ActionLogger;
import uk.co.mivotor.utils.W.NodeIds;

/**
 * Menu button listing the project's user agents as radio items; disabled with a placeholder label
 * when none exist or no context is set.
 */
public final class UserAgentDropdown extends BaseDropdown {

  private static final ActionLogger log = new ActionLogger("User Agent Dropdown");

  private MenuButton button = new MenuButton();

  public UserAgentDropdown(ViewContext viewModel, ViewContext container) {
    super(viewModel, container);
    button.setId("user_agent_dropdown_id");
    showPlaceholder();
  }

  @Override
  protected final void onShow() {
    refreshItems();
    // A new listener is added on every show and refresh and none is removed, so repeated calls
    // stack listeners that each rebuild the items.
    context.config().project().agentList().changes().addListener(observable -> refreshItems());
  }

  @Override
  protected final void onReset() {
    // Context is cleared so later calls cannot act on a reset project.
    context = null;
    showPlaceholder();
  }

  @Override
  protected final void onRefresh() {
    refreshItems();
    context.config().project().agentList().changes().addListener(observable -> refreshItems());
  }

  @Override
  protected final Node getNode() {
    return button;
  }

  private void addAgentItem(UserAgent userAgent, ToggleGroup toggleGroup) {
    var item = new RadioMenuItem(userAgent.getName());
    item.setId(NodeIds.fromText(userAgent.getName()));
    item.setUserData(userAgent);
    item.setOnAction(event -> selectAgent(item));
    item.setToggleGroup(toggleGroup);
    // Only the agent equal to the current setting is preselected, and it also sets the button
    // label.
    if (userAgent.equals(currentAgent())) {
      item.setSelected(true);
      button.setText(userAgent.getName());
    }
    button.getItems().add(item);
  }

  private void refreshItems() {
    button.getItems().clear();
    // Items are cleared first so a rebuild never duplicates entries.
    if (context.config().project().agentList().count() > 0) {
      addAgentItems();
    } else {
      showPlaceholder();
    }
  }

  private void addAgentItems() {
    var toggleGroup = new ToggleGroup();
    var userAgents = context.config().project().userAgents();
    // Built-in agents are added in a fixed order, each only if it is in the full list.
    if (userAgents.getAll().contains(userAgents.getDefault())) {
      addAgentItem(userAgents.getDefault(), toggleGroup);
    }
    if (userAgents.getAll().contains(userAgents.getChrome())) {
      addAgentItem(userAgents.getChrome(), toggleGroup);
    }
    if (userAgents.getAll().contains(userAgents.getFirefox())) {
      addAgentItem(userAgents.getFirefox(), toggleGroup);
    }
    if (userAgents.getAll().contains(userAgents.getSafari())) {
      addAgentItem(userAgents.getSafari(), toggleGroup);
    }
    if (userAgents.getAll().contains(userAgents.getEdge())) {
      addAgentItem(userAgents.getEdge(), toggleGroup);
    }
    if (userAgents.getAll().contains(userAgents.getBot())) {
      addAgentItem(userAgents.getBot(), toggleGroup);
    }

    Optional<?> custom = userAgents.getCustom();
    custom.ifPresent(customAgent -> addAgentItem(userAgents.getCustomAgent(), toggleGroup));

    List<UserAgent> primary = userAgents.getPrimary();
    // A separator goes before each non-empty group to set it apart from the built-in agents above.
    if (!primary.isEmpty()) {
      button.getItems().add(new SeparatorMenuItem());
      primary.forEach(userAgent -> addAgentItem(userAgent, toggleGroup));
    }

    List<UserAgent> secondary = userAgents.getSecondary();
    if (!secondary.isEmpty()) {
      button.getItems().add(new SeparatorMenuItem());
      secondary.forEach(userAgent -> addAgentItem(userAgent, toggleGroup));
    }

    if (userAgents.getEnabled().size() == 1) {
      // With a single enabled agent, separators would only frame one item, so all of them are
      // removed.
      button.getItems().removeIf(SeparatorMenuItem.class::isInstance);
    }

    button.setDisable(false);
  }

  private void selectAgent(MenuItem item) {
    log.info(item.getText());
    button.setText(item.getText());
    // The agent is read back from the item's user data, set when the item was built.
    setCurrentAgent((UserAgent) item.getUserData());
    context.refresh();
  }

  private void showPlaceholder() {
    button.setText(UserAgent.PLACEHOLDER.getName());
    button.setDisable(true);
  }

  private UserAgent currentAgent() {
    return context.config().settings().getAgent();
  }

  private void setCurrentAgent(UserAgent agent) {
    context.config().settings().setAgent(agent);
  }
}
