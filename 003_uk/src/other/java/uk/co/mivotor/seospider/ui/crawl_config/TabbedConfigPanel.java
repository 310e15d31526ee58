package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.crawl_config.readonly.ReadOnlyConditions;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;

/**
 * Version of {@link ConfigPanel} for sections that display tabs.
 */
public abstract class TabbedConfigPanel extends ConfigPanel {

  /**
   * The logger for this class.
   */
  private static final Logger logger = LogManager.getLogger(TabbedConfigPanel.class);

  /**
   * List containing all sub-panels displayed in this panel.
   */
  private final List<ButtonAwareSetting> subPanels = new ArrayList<>();

  /**
   * The currently selected panel.
   */
  private ButtonAwareSetting selectedPanel;

  /**
   * Default constructor.
   *
   * @param context used to access configuration data
   * @param titleKey key for this section's title
   */
  public TabbedConfigPanel(final ConfigContext context, final String titleKey) {
    super(context, titleKey);
  }

  /**
   * Returns all sub panels for the tabs; in the order in which they should be displayed.
   *
   * @return list of panels for the tabs
   */
  protected abstract List<ButtonAwareSetting> getSubPanels();

  @Override
  protected final boolean isTabbed() {
    return true;
  }

  /**
   * Ensures the initially selected tab is also activated.
   */
  @Override
  protected final void onActivate() {
    // Tab selection listeners do not fire for the tab that is selected from the start, so that
    // panel is activated explicitly here.
    showSubPanel(selectedPanel);
  }

  @Override
  protected final void onDeactivate() {
    // Only the currently selected sub-panel is disposed; the others were already disposed when
    // their tabs lost selection.
    selectedPanel.dispose();
  }

  @Override
  protected final Node createContent() {
    final TabPane tabPane = new TabPane();
    tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);

    // Create tabs for all configured sub panels
    final List<ButtonAwareSetting> panels = getSubPanels();
    for (final ButtonAwareSetting panel : panels) {
      // Panels are kept in display order so that reveal, button and search calls reach every tab,
      // not just the visible one.
      subPanels.add(panel);

      final ButtonAwareSetting section = panel;
      final String title = section.getName();
      final ButtonAwareSetting content = section;
      // Setup configuration panel UI to build nested tab
      content.buildUi();

      final Pane scrollPane = new BorderPane(content.getNode());
      scrollPane.setPadding(new Insets(20, 0, 0, 0));

      Tab tab = new Tab(title, scrollPane);
      tab.setId(section.getLabel());
      tabPane.getTabs().add(tab);

      // Add tab change listener to handle lifecycle of sub panels
      tab.selectedProperty()
          .addListener(
              (ChangeListener)
                  (observable, oldValue, newValue) -> {
                    // Selecting a tab activates its panel and records it so that reopening the
                    // section reactivates the same tab; the tab losing selection disposes its
                    // panel, so only one sub-panel is active at a time.
                    if ((Boolean) newValue) {
                      showSubPanel(panel);
                      selectedPanel = panel;
                    } else {
                      panel.dispose();
                    }
                  });
    }

    // The first tab starts out selected, so it is recorded here; an empty sub-panel list throws at
    // this point, and later code assumes a non-null selected panel.
    selectedPanel = panels.get(0);
    return tabPane;
  }

  @Override
  protected final Collection<Lockable> getStatusProviders(final ConfigContext context) {
    return ReadOnlyConditions.create(context);
  }

  @Override
  protected final Collection<Node> getControls() {
    return List.of();
  }

  @Override
  public void reveal() {
    super.reveal();
    subPanels.forEach(ButtonAwareSetting::reveal);
  }

  @Override
  public final boolean canApply(final ButtonType type) {
    // All sub-panels are asked, and the results are combined with AND, so a single refusal blocks
    // the button; an empty list throws.
    return subPanels.stream()
        .map(panel -> panel.canApply(type))
        .reduce(Boolean::logicalAnd)
        .orElseThrow();
  }

  @Override
  public final void onButton(final ButtonType type) {
    // The base class handles this panel's own expanded state and listener first, then each tab
    // handles its own.
    super.onButton(type);
    subPanels.forEach(panel -> panel.onButton(type));
  }

  @Override
  public final boolean matches(final String text) {
    // This section matches a search if any of its tabs contains the text.
    return subPanels.stream().anyMatch(panel -> panel.matches(text));
  }

  private static void showSubPanel(final ButtonAwareSetting panel) {
    logger.info("Sub-tab: {}", panel.getHelpText());
    panel.activate();
  }
}
