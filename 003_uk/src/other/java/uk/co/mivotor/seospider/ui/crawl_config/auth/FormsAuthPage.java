/*
 * Shows and edits the forms-login sites held in the spider config's site manager. createContent
 * builds a list of distinct site URLs, an add button that asks for a name and then runs a
 * SiteDialog, a delete button, and a label showing the current user agent. Adds and deletes change
 * both the visible list and the site manager, so the two stay in step, and any change to the list
 * calls refresh(). The user-agent property is read again from the persistable state each time the
 * page is activated.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.FormsSite;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.CrawlNameProvider;
import seo.spider.ui.MainWindowController;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.ReadOnlyConditions;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.controls.ControlFactory;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.util.text.PlaceholderFactory;
import uk.co.mivotor.utils.ui.util.text.TextFlowFactory;

public final class FormsAuthPage extends ConfigPanel {
  private final SpiderConfig spiderConfig;
  private final SpiderConfigPersistableState persistableState;
  private final CrawlNameProvider defaultProvider;
  private final SimpleStringProperty userAgentProperty;
  /**
   * Not final because createContent replaces the list built in the constructor; getStatusProviders
   * returns whichever list is current.
   */
  private List<Lockable> controlLockables;

  public FormsAuthPage(ConfigContext context, MainWindowController defaultProvider) {
    super(context, "configuration.auth.forms.title", "configuration.auth.forms.intro");
    controlLockables = ReadOnlyConditions.create(context);
    spiderConfig = context.getConfig();
    persistableState = context.getPersistableState();
    this.defaultProvider = defaultProvider;

    // Seeded here so the label and the add dialog have a user agent before the first activation.
    userAgentProperty = new SimpleStringProperty(persistableState.getUserAgentConfig().getUserAgent());
  }

  @Override
  protected Collection<Lockable> getStatusProviders(ConfigContext context) {
    return controlLockables;
  }

  @Override
  protected Node createContent() {
    var content = new VBox(10);

    var authSiteUrls = FXCollections.<String>observableArrayList();
    loadSites(authSiteUrls);
    var authList = new ListView<>(authSiteUrls);
    authList.setId("forms_auth_list_of_sites");
    authList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

    authList.setPlaceholder(PlaceholderFactory.create(Messages.get("authentication.placeholder.nodata"), TextAlignment.CENTER, "placeholder_text"));
    var items = authList.getItems();
    // items is the same list that loadSites just filled, so clearing before reloading keeps each
    // URL once instead of twice.
    items.clear();
    loadSites(items);
    // Registered after loading, so the initial fill does not call refresh; every later add or
    // delete does.
    items.addListener((InvalidationListener) l -> refresh());
    controlLockables = ReadOnlyConditions.create(context);
    var listView = authList;
    listView.getStyleClass().add("auth-site-list");

    var siteList = listView.getItems();

    var addButton = new ButtonBuilder()
      .withText(uk.co.mivotor.utils.messages.Messages.get("button.add"))
      .withGlyph(Glyph.PLUS)
      .withAction(() -> {
        var listener = WindowUtils.windowOf(listView);
        // The dialog is opened with the owner window, the config and the current user agent, and
        // try-with-resources closes it whether or not a site is added.
        try (var dialog = new SiteDialog(listener, spiderConfig, userAgentProperty.get())) {
          var name = defaultProvider.getCrawlName();

          var value = Optional.of(name);
          // prompt again while the user confirms an empty name; cancelling leaves no value
          while ((value = InputDialogBuilder.textInput(listener, Messages.get("configuration.auth.forms.popup.title"), Messages.get("configuration.auth.forms.popup.prompt"), value.orElse("")).showAndWait()).isPresent() && value.get().isEmpty()) {
          }
          // An empty Optional at any step (the prompt was cancelled, the name did not resolve, or
          // nothing was selected) gives null, and nothing is added.
          FormsSite site = value
            .flatMap(dialog::resolve)
            .flatMap(resolved -> dialog.selected()).orElse(null);
          if (site != null) {
            // The config is updated before the visible list, so the refresh triggered by the list
            // change already sees the new site.
            spiderConfig.getAuthConfig().getFormsConfig().getSiteManager().addSite(site);
            siteList.add(site.getUrl());
          }
        }
      })
      .build();
    CssIds.apply(addButton);
    var deleteButton = ButtonBuilder.createDeleteButton(() -> {
      var index = listView.getSelectionModel().getSelectedIndex();
      // The selection model returns -1 when no row is selected, so the delete does nothing.
      if (index != -1) {
        // The URL is read before removal because the site manager removes by URL, not by index.
        var removed = siteList.get(index);
        siteList.remove(index);
        spiderConfig.getAuthConfig().getFormsConfig().getSiteManager().removeSite(removed);
      }
    });
    deleteButton.setDisable(siteList.isEmpty());
    CssIds.apply(deleteButton);

    // The button is enabled whenever the list has any items and is re-checked only when the
    // selection changes; a click with no selection is caught by the -1 check.
    listView.getSelectionModel().selectedItemProperty().addListener((InvalidationListener) x -> deleteButton.setDisable(siteList.isEmpty()));

    var buttonRow = new ButtonRowBuilder()
      .addLeft(deleteButton)
      .addRight(addButton)
      .withPadding(new Insets(5))
      .withEmbedded()
      .withBorders()
      .build();

    var border = new BorderPane();
    border.setCenter(listView);
    border.setBottom(buttonRow);

    var listTitle = Messages.get("authentication.listview.title");
    var titledListView = ControlFactory.titledBorder(listTitle, border);
    VBox.setVgrow(titledListView, Priority.ALWAYS);

    var userAgentLabel = new Label();
    // Recomputed whenever userAgentProperty changes, giving text of the form "<label>: <agent>".
    userAgentLabel.textProperty().bind(Bindings.createStringBinding(() ->
      String.format("%s: %s",
        Messages.get("configuration.auth.forms.user-agent"),
        userAgentProperty.get()),
      userAgentProperty));

    content.getChildren().addAll(
      InfoBox.createInfoBox(AlertLevel.WARNING, TextFlowFactory.create(Messages.format("authentication.forms.description", ConfigHelpUrls.excludeUrl))),
      InfoBox.createInfoBox(AlertLevel.INFO, TextFlowFactory.create(Messages.get("authentication.forms.preamble"))),
      titledListView,
      userAgentLabel
    );

    return content;
  }

  @Override
  public Optional<String> getSummary() {
    return Optional.of(ConfigHelpUrls.authenticationUrl);
  }

  @Override
  protected void onActivate() {
    // Reloads the user agent so a change made on another page shows in the label when the user
    // returns here.
    userAgentProperty.set(persistableState.getUserAgentConfig().getUserAgent());
  }

  /**
   * Appends to the given list without clearing it. distinct() means two sites with the same URL
   * show as one row, so deleting that row passes that URL once to removeSite.
   */
  private void loadSites(ObservableList<String> list) {
    spiderConfig.getAuthConfig().getFormsConfig().getSiteManager().getSites()
      .stream()
      .map(FormsSite::getUrl)
      .distinct()
      .forEach(list::add);
  }
}
