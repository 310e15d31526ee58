/*
 * Builds the forms-authentication section: a list of site strings read from authConfig, an Add
 * button that prompts for a value and runs a designer dialog to produce a new form, and a Remove
 * button for the selected entry. Each button changes the list items and the stored config in the
 * same step, and every item change calls id1310657467. The section's rows start from the
 * constructor's config and are replaced when the content is built, using a settings result wrapped
 * in AuthSettingsAdapter. A userAgent property is read from state on construction and again in
 * id247932021, shown through a bound label and handed to each designer.
 */
package uk.co.mivotor.seospider.ui.crawl_config.d;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1193039905;
import seo.spider.config.id945878610;
import seo.spider.ui.id143997168;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.utils.id284993349;

public final class FormsAuthSection extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {
   private final id1193039905 authConfig;
   private final SpiderConfigPersistableState state;
   /**
    * Read when Add opens a designer and shown by the bound label; id247932021 reloads it from
    * state.
    */
   private final SimpleStringProperty userAgent;
   private final id945878610 spiderSettings;
   /**
    * Not final because id1491090013 replaces it, so id1986286646 returns the constructor's rows
    * until the content node has been built and the AuthSettingsAdapter-based rows after that.
    */
   private List<uk.co.mivotor.utils.e.id> rows;
   private final id143997168 defaults;

   public FormsAuthSection(uk.co.mivotor.seospider.ui.crawl_config.id config, id1826366424 defaults) {
      super(config, "configuration.auth.forms.title", "configuration.auth.forms.intro");
      this.rows = uk.co.mivotor.seospider.ui.crawl_config.q.a.id247932021.id1986286646(config);
      this.authConfig = config.id185793919();
      this.state = config.id142006137();
      this.spiderSettings = config.id185793919().id185793919().id499292051();
      this.defaults = defaults;
      this.userAgent = new SimpleStringProperty(this.state.id().id142006137());
   }

   @Override
   protected final Collection<uk.co.mivotor.utils.e.id> id1986286646(uk.co.mivotor.seospider.ui.crawl_config.id config) {
      return this.rows;
   }

   @Override
   protected final Node id1491090013() {
      Pane root = new VBox(10.0D);
      ObservableList<String> sites = FXCollections.observableArrayList();
      this.fillSiteList(sites);
      ListView<String> siteListView = new ListView(sites);
      siteListView.setId("forms_auth_list_of_sites");
      MultipleSelectionModel<String> selectionModel = siteListView.getSelectionModel();
      // Single selection lets Remove act on getSelectedIndex alone.
      selectionModel.setSelectionMode(SelectionMode.SINGLE);
      String noDataText = uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.placeholder.nodata");
      siteListView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(noDataText, TextAlignment.CENTER, "placeholder_text"));
      // ListView(sites) uses sites as its items, so items is that same list; clearing and
      // refilling it repeats the fill above, and the listener is attached only afterwards, so
      // neither fill calls id1310657467.
      ObservableList<String> items = siteListView.getItems();
      items.clear();
      this.fillSiteList(items);
      items.addListener((InvalidationListener) (observable) -> {
         this.id1310657467();
      });
      // The result comes from this.id1986286646_3 and spiderSettings; through AuthSettingsAdapter,
      // isMet is true when it isFalse and its reason becomes the label.
      id284993349 settings = seo.spider.spider.b.id185793919.id1986286646_3.id1986286646(this.id1986286646_3.id185793919().id().id185793919(), this.spiderSettings);
      AuthSettingsAdapter settingsAdapter = new AuthSettingsAdapter(settings);
      this.rows = uk.co.mivotor.seospider.ui.crawl_config.q.a.id247932021.id1986286646(this.id1986286646_3, settingsAdapter);
      siteListView.getStyleClass().add("auth-site-list");
      Button addSiteButton = uk.co.mivotor.utils.V.a.id1491090013.id185793919(() -> {
         // The owner window is looked up from the list view at click time, so the prompt and
         // designer open over it.
         Window ownerWindow = uk.co.mivotor.utils.V.g.id142006137.id1986286646(siteListView);

         // try-with-resources closes the designer on every exit, including a cancelled prompt and
         // a null form.
         try (id1986286646 designer = new id1986286646(ownerWindow, this.authConfig, this.userAgent.get())) {
            // The prompt is first prefilled with the default user agent; after an empty answer the
            // loop prefills it with an empty string instead.
            String defaultUa = this.defaults.id408850257();
            Optional<String> userAgentOpt = Optional.of(defaultUa);

            // Ask again while the user confirms an empty value
            while ((userAgentOpt = uk.co.mivotor.utils.V.c.g.id1986286646.id1986286646(ownerWindow, uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.auth.forms.popup.title"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.auth.forms.popup.prompt"), userAgentOpt.orElse("")).id142006137()).isPresent() && userAgentOpt.get().isEmpty()) {
            }

            // An empty Optional here means the prompt was cancelled; otherwise the entered text
            // goes to designer.id1986286646, and only if that yields a value is
            // designer.id1986286646() asked for the form. Any empty step leaves authForm null, so
            // nothing is stored.
            seo.spider.config.id1434253325 authForm = (seo.spider.config.id1434253325) userAgentOpt.flatMap(designer::id1986286646).flatMap((userAgent) -> {
               return designer.id1986286646();
            }).orElse(null);
            // The form is stored in the config before its string is added to items, and that add
            // also fires the items listener.
            if (authForm != null) {
               this.authConfig.id185793919().id1434253325().id185793919().id1986286646(authForm);
               items.add(authForm.id1986286646());
            }
         }
      });
      uk.co.mivotor.utils.V.id.id1986286646(addSiteButton);
      Button removeSiteButton = uk.co.mivotor.utils.V.a.id1491090013.id142006137(() -> {
         // -1 means nothing is selected; otherwise the entry leaves the list first and the config
         // is then given the same string.
         int siteIndex = selectionModel.getSelectedIndex();
         if (siteIndex != -1) {
            String site = (String)items.get(siteIndex);
            items.remove(siteIndex);
            this.authConfig.id185793919().id1434253325().id185793919().id1986286646(site);
         }

      });
      // Disabled only when the list is empty; with items but no selection a click does nothing
      // because of the -1 check. The state is checked again on each selection change.
      removeSiteButton.setDisable(items.isEmpty());
      uk.co.mivotor.utils.V.id.id1986286646(removeSiteButton);
      selectionModel.selectedItemProperty().addListener((observable) -> {
         removeSiteButton.setDisable(items.isEmpty());
      });
      HBox buttonWrapper = new uk.co.mivotor.utils.V.a.id1702790497().id1986286646(removeSiteButton).id142006137(addSiteButton).id1986286646(new Insets(5.0D)).id1986286646().id142006137().id185793919();
      BorderPane siteListWrapper = new BorderPane();
      siteListWrapper.setCenter(siteListView);
      siteListWrapper.setBottom(buttonWrapper);
      Node formsAuthSitesWrapper = uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.listview.title"), siteListWrapper);
      // ALWAYS lets the site list area take the VBox's spare height.
      VBox.setVgrow(formsAuthSitesWrapper, Priority.ALWAYS);
      Label baseUserAgentLabel = new Label();
      // Recomputed whenever userAgent changes; for a value of abc the text is the translated
      // prefix followed by ": abc".
      baseUserAgentLabel.textProperty().bind(Bindings.createStringBinding(() -> {
         return String.format("%s: %s", uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.auth.forms.user-agent"), this.userAgent.get());
      }, new Observable[]{this.userAgent}));
      // Children stack top to bottom: warning notice, info notice, the site list box, then the
      // user-agent label.
      root.getChildren().addAll(id1248119542.id1986286646(id1801461608.WARNING, id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.forms.description", seo.spider.e.id1986286646.id284993349))), id1248119542.id1986286646(id1801461608.INFO, id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.forms.preamble"))), formsAuthSitesWrapper, baseUserAgentLabel);
      return root;
   }

   @Override
   public final Optional<String> id406866189() {
      return Optional.of(seo.spider.e.id1986286646.id617849390);
   }

   @Override
   protected final void id247932021() {
      // Reloads userAgent from state; the bound label follows on its own.
      this.userAgent.set(this.state.id().id142006137());
   }

   private void fillSiteList(ObservableList<String> sites) {
      // distinct() collapses stored forms that map to the same string into one list entry, so
      // Remove passes that single string back to the config.
      this.authConfig.id185793919().id1434253325().id185793919().id185793919().stream().map(seo.spider.config.id1434253325::id1986286646).distinct().forEach(sites::add);
   }
}
