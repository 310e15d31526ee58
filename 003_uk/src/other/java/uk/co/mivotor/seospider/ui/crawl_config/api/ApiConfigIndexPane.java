/*
 * Provides the index page of the API settings: a list with one row per API connection, where each
 * row opens that API's own settings page through the onSelect callback. The constructor builds one
 * ApiAccountConfigItem per API as sub-settings, buildUi creates the list, and onShown refills it
 * with fresh rows. buildUi must run before getNode or onShown. Dirty state, apply checks, button
 * presses and reveal are all delegated to the sub-settings, and the page itself never reports
 * itself invalid.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.ui.util.nodes.TextFlowFactory;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

public final class ApiConfigIndexPane implements ButtonAwareSetting
{
  private final List<ButtonAwareSetting> children;
  private final Consumer<ButtonAwareSetting> onSelect;
  private final ApiManager apiList;
  private final SpiderConfig cfg;
  private Region content = null;
  private ListView<ApiAccountItem> listView;

  public ApiConfigIndexPane(Consumer<ButtonAwareSetting> onSelect,
                            ApiManager apiList,
                            ConfigContext configContext,
                            ResultsManager resultsManager,
                            SpiderConfig cfg)
  {
     this.onSelect = onSelect;
     this.apiList = apiList;
     this.cfg = cfg;

     // Built once in getApis() order, and onShown maps row positions back into this list by index,
     // so both depend on getApis() returning the same order each time.
     this.children = this.apiList.getApis().stream().map(x->
        new ApiAccountConfigItem(configContext, x, x.getApiType().getName(), resultsManager, apiList))
         .map(ButtonAwareSetting.class::cast)
         .toList();
  }

  @Override
  public Node getIcon()
  {
    return GlyphFonts.glyph(Icon.GLOBE);
  }

  @Override
  public Optional<String> getSummary()
  {
    return Optional.empty();
  }

  @Override
  public void buildUi()
  {
    VBox content = new VBox(10);

    var infoText = TextFlowFactory.create(Messages.get("configuration.apis.intro"));
    infoText.setId("config-summary");
    content.getChildren().add(infoText);
    content.getChildren().add(new Separator());

    listView = new ListView<>();
    listView.setCellFactory(param -> new ApiAccountCell());
    // Clearing the selection on every change keeps rows from staying highlighted; runLater defers
    // the clear until the current selection change has finished notifying listeners.
    listView.getSelectionModel().selectedIndexProperty()
        .addListener((observable, oldValue, newValue) -> Platform.runLater(() -> listView.getSelectionModel().clearSelection()));
    // The height grows by 62 px per API, so 4 APIs give 248 px; because Vgrow is NEVER, the VBox
    // does not stretch the list beyond this.
    listView.setPrefHeight(62.0 * apiList.getApis().size());

    content.getChildren().add(listView);
    VBox.setVgrow(listView, Priority.NEVER);

    this.content = content;
  }

  @Override
  public Node getNode()
  {
    // Throws NullPointerException with this message until buildUi has assigned content.
    return Objects.requireNonNull(content, "You must call buildUi first");
  }

  @Override
  public void onShown()
  {
    final Theme theme = cfg.getUiConfig().getDisplayConfig().getTheme();
    // Clears and rebuilds the rows each time the page is shown, so every item is created with the
    // theme currently configured.
    listView.getItems().clear();
    int index = 0;
    for (ApiConnection x : apiList.getApis()) {
      // Copies the counter into a final local so each row's callback captures its own index; for
      // example, the row at index 2 opens children.get(2).
      final int idx = index++;
      ApiAccountItem item = new ApiAccountItem(x, theme, () -> onSelect.accept(children.get(idx)));
      listView.getItems().add(item);
    }
  }

  @Override
  public BooleanExpression invalidBinding()
  {
    return new SimpleBooleanProperty(false);
  }

  @Override
  public BooleanExpression dirtyProperty()
  {
    // Combines every child's dirty flag with "or" into one live binding; orElseThrow throws
    // NoSuchElementException when there are no APIs.
    return children.stream()
        .map(ButtonAwareSetting::dirtyProperty)
        .reduce(BooleanExpression::or)
        .orElseThrow();
  }

  @Override
  public void reveal()
  {
    children.forEach(ButtonAwareSetting::reveal);
  }

  @Override
  public boolean canApply(ButtonType buttonType)
  {
    // True only if every child accepts the button; with no children, orElseThrow throws, as in
    // dirtyProperty.
    return children.stream()
        .map(x -> x.canApply(buttonType))
        .reduce(Boolean::logicalAnd)
        .orElseThrow();
  }

  @Override
  public void onButton(ButtonType buttonType)
  {
    children.forEach(x -> x.onButton(buttonType));
  }

  @Override
  public String getTitle()
  {
    return Messages.get("menu.configuration.apiaccess");
  }

  @Override
  public String getId()
  {
    return "APIConfigIndexUI";
  }

  @Override
  public List<ButtonAwareSetting> getSubSettings()
  {
    return children;
  }

  @Override
  public boolean matches(String query)
  {
    return false;
  }
}
