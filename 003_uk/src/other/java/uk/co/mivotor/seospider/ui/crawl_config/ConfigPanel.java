package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.CrawlState;
import seo.spider.urls.WebsiteUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.ReadOnlyConditions;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.ConfigControlPanel;
import uk.co.mivotor.utils.config.section.InfoHint;
import uk.co.mivotor.utils.config.section.NodeTextMatcher;
import uk.co.mivotor.utils.ui.controls.text.TextFlowFactory;

/**
 * Base class for all configuration panels shown in the spider's Configuration dialog. Panels
 * that contain sub-panels display them as tabs (e.g. {@link TabbedConfigPanel}).
 */
public abstract class ConfigPanel extends ConfigControlPanel {

  /**
   * Used for conveniently exposing configuration data to setting panels.
   */
  protected final ConfigContext context;
  /**
   * Captures the 'expanded' state of this panel (i.e. content).
   */
  public final BooleanProperty expandedProperty;
  /**
   * Toggled whenever this panel is refreshed.
   */
  private final BooleanProperty refreshProperty;
  /**
   * Property that is set to {@link Boolean#TRUE} when this panel is activated, and
   * {@link Boolean#FALSE} otherwise.
   */
  private final BooleanProperty activeProperty;
  /**
   * Simple slug for this panel's title.
   */
  private final String titleKey;
  /**
   * Text flow used to display a summary. When defined, will appear above the panel's content.
   */
  private final TextFlow summaryFlow;
  /**
   * Used to store the {@link VBox} that was configured when {@link #buildUi()} was
   * called. Used as a kind of mutex, since calling {@link #buildUi()} twice is an error.
   * Can be null.
   */
  private Region contentBox = null;
  /** A listener for changes in crawl state, used to rebuild the content when a crawl completes. */
  private ChangeListener<CrawlState> layoutListener = null;

  /**
   * Constructor.
   *
   * @param context     used to access configuration data
   * @param titleKey    key for this config section's title
   * @param summaryFlow displayed summary
   */
  protected ConfigPanel(
      final ConfigContext context, final String titleKey,
      final TextFlow summaryFlow) {
    this.context = context;
    this.titleKey = titleKey;
    this.summaryFlow = summaryFlow;
    expandedProperty = new SimpleBooleanProperty(false);
    refreshProperty = new SimpleBooleanProperty(false);
    activeProperty = new SimpleBooleanProperty(false);
  }

  /**
   * Constructor.
   *
   * @param context used to access configuration data
   * @param titleKey key for this config section's title
   * @param summaryKey key for the displayed summary
   */
  protected ConfigPanel(final ConfigContext context, final String titleKey, final String summaryKey) {
    this(context, titleKey, TextFlowFactory.create(Messages.get(summaryKey)));
  }

  /**
   * Default constructor.
   *
   * @param context  used to access configuration data
   * @param titleKey key for the title of this panel
   */
  protected ConfigPanel(final ConfigContext context, final String titleKey) {
    this.context = context;
    this.titleKey = titleKey;
    expandedProperty = new SimpleBooleanProperty(false);
    refreshProperty = new SimpleBooleanProperty(false);
    activeProperty = new SimpleBooleanProperty(false);
    summaryFlow = null;
  }

  /**
   * Adds the contents of this config panel to its content pane. The content pane is constructed
   * only once during the lifetime of this instance; subsequent calls fail with an exception.
   *
   * @throws IllegalStateException when this method is called more than once
   */
  @Override
  public final void buildUi() {
    // contentBox is only assigned at the end, so a second call throws, and getNode fails until the
    // first call has finished.
    if (contentBox != null) {
      throw new IllegalStateException("buildUI called twice");
    }

    final ConfigPanel ui = this;

    final VBox box = new VBox(15.0);
    ui.rebuildBox(box);

    // Rebuild the content once a crawl has completed
    ui.layoutListener = (observable, oldValue, newValue) -> {
      if (newValue == CrawlState.CRAWL_COMPLETE) {
        ui.rebuildBox(box);
      }
    };
    // This listener stays on the shared UI state until canApply or onButton removes it.
    ui.context.getUiState().stateProperty().addListener(ui.layoutListener);

    contentBox = box;
  }

  @Override
  public final Node getNode() {
    return Objects.requireNonNull(contentBox, "You must call buildUi() first");
  }

  @Override
  public final InfoHint getInfoHint() {
    // We only really care about 'read-only' state for non-tabbed panels
    if (isTabbed()) {
      // Handled by sub-panels
      return InfoHint.EMPTY;
    } else {
      return findStatus(context);
    }
  }

  /**
   * Generates this panel's content.
   *
   * @return JavaFX node to be displayed when panel is expanded
   */
  protected abstract Node createContent();

  /**
   * Indicates whether this panel displays sub-panels as tabs.
   */
  protected boolean isTabbed() {
    return false;
  }

  /**
   * Used by {@link ConfigPanelWrapper} to force a refresh of this panel based on externally-
   * provided UI and configuration state.
   */
  @Override
  public void reveal() {
    // The return value is discarded; the state passed on below is the snapshot taken when the
    // context was created, not the live config.
    context.getConfig();
    onStateLoaded(context.getPersistableState());
    // Setting the value to true and then false makes listeners see a true edge on every call;
    // setting true alone would not fire again next time.
    refreshProperty.set(true);
    refreshProperty.set(false);
  }

  @Override
  public boolean canApply(final ButtonType type) {
    // Detach the crawl state listener
    if (layoutListener != null) {
      // This only detaches the listener and always answers true; subclasses that refuse must
      // override it.
      context.getUiState().stateProperty()
             .removeListener(layoutListener);
    }

    return true;
  }

  @Override
  public void onButton(final ButtonType type) {
    // Cancel leaves the expanded state, and so the dirty flag, as it is.
    if (type != ButtonType.CANCEL) {
      expandedProperty.set(false);
    }
    removeLayoutListener();
  }

  /**
   * Returns the property that is toggled whenever this panel is refreshed.
   */
  final BooleanProperty getRefreshProperty() {
    return refreshProperty;
  }

  /**
   * Called on display of this panel.
   */
  @Override
  public final void activate() {
    activeProperty.set(true);
    onActivate();
  }

  /**
   * Called on display of this panel. Does nothing by default.
   */
  protected void onActivate() {
    // By default, do nothing
  }

  /**
   * Disposes of this panel's content.
   */
  @Override
  public final void dispose() {
    activeProperty.set(false);
    onDeactivate();
  }

  /**
   * Called on disposal. Does nothing by default.
   */
  protected void onDeactivate() {
    // By default, do nothing
  }

  /**
   * Removes the crawl state listener that rebuilds the content.
   */
  protected void removeLayoutListener() {
    // This may run after canApply has already removed the listener or before buildUi has set one;
    // both calls are expected to pass harmlessly.
    context.getUiState().stateProperty()
           .removeListener(layoutListener);
  }

  final BooleanProperty getActiveProperty() {
    return activeProperty;
  }

  /**
   * Called when this panel is revealed, with the persisted configuration state. Designed for
   * overriding. By default, this method does nothing.
   */
  protected void onStateLoaded(final SpiderConfigPersistableState state) {
    // Do nothing
  }

  /**
   * Returns the property holding the 'expanded' state of this panel's content pane.
   */
  public final BooleanProperty getExpandedProperty() {
    return expandedProperty;
  }

  /**
   * Called from {@link ConfigPanelWrapper} to force this panel to expand.
   */
  @Override
  public void refresh() {
    expandedProperty.set(true);
  }

  /**
   * Finds the first locked {@link Lockable} and returns its message as an {@link InfoHint}.
   * Otherwise returns {@link InfoHint#EMPTY}.
   */
  protected InfoHint findStatus(final ConfigContext context) {
    return getStatusProviders(context).stream()
        .filter(Lockable::isLocked)
        .findFirst()
        .map(Lockable::toMessage)
        .orElse(InfoHint.EMPTY);
  }

  /**
   * Returns the conditions that may lock this panel.
   */
  protected Collection<Lockable> getStatusProviders(final ConfigContext context) {
    return ReadOnlyConditions.create(context);
  }

  @Override
  public Optional<String> getSummary() {
    return Optional.of(WebsiteUrls.getUserGuideUrl());
  }

  @Override
  public String getName() {
    return Messages.get(titleKey);
  }

  @Override
  public String getHelpText() {
    return Messages.getTooltip(titleKey);
  }

  // Helpers

  /**
   * Regenerates the entire contents of this panel's inner box.
   *
   * @param box the inner box to be (re)built
   */
  private void rebuildBox(final VBox box) {
    box.getChildren().clear();

    // Add summary
    if (summaryFlow != null) {
      summaryFlow.setId("config-summary");
      box.getChildren().add(summaryFlow);
      box.getChildren().add(new Separator());
    }

    // Build content
    final BorderPane node = new BorderPane(createContent());
    // The info hint is placed using the content node, so it must be added before the node itself.
    addInfoHint(box, node);
    box.getChildren().add(node);
    VBox.setVgrow(node, Priority.ALWAYS);

    // Rebuild the search keywords from the text in the box
    clearKeywords();
    NodeTextMatcher.collectText(box, this::addKeyword);
  }

  @Override
  public BooleanExpression dirtyProperty() {
    // By default, this section is dirtied when expanded
    return expandedProperty;
  }
}
