/*
 * Wraps one language error's text in a styled, clickable node that is placed in a page sample's
 * text flow. The constructor builds a Text with a tooltip and puts it in a StackPane whose id
 * picks typo or grammar squiggles. Any click passes the error to the onSelect consumer and then
 * marks this highlight selected. A right-click also rebuilds a context menu shared by every
 * instance, offering to add the word to the owner's ignore list or the system dictionary, or to
 * open the page at the error's fragment in a browser.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.Arrays;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.IgnoreWordsConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.ErrorType;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class ErrorHighlight {
   private static final AnalyticsTracker LOG = new AnalyticsTracker("Language Error Text");
   /**
    * One menu is shared by all highlights, so at most one shows at a time and its items must be
    * rebuilt for the clicked highlight.
    */
   private static final ContextMenu contextMenu = new ContextMenu();
   private final AbstractLink sample;
   private final SystemLevelConfig config;
   private final Text text;
   private final LanguageError error;
   private final Consumer<LanguageErrorItem> onSelect;
   private final StackPane container = new StackPane();

   ErrorHighlight(AbstractLink sample, SystemLevelConfig config, LanguageError error, Consumer<LanguageErrorItem> onSelect) {
      this.sample = sample;
      this.config = config;
      String text = error.errorText(sample);
      this.text = new Text(text);
      // This id is replaced by updateStyle at the end of the constructor, so a new highlight
      // starts with the unselected look.
      this.text.setId("sf-selected-highlight-text");
      this.text.setOnMouseClicked((e) -> {
         this.onMouseClicked(e);
      });
      this.text.setFont(Font.font("SfRoboto", 14.0D));
      Tooltip.install(this.text, ControlFactory.tooltip(error.error()));
      this.error = error;
      this.onSelect = onSelect;
      this.container.getChildren().add(this.text);
      this.updateStyle();
   }

   final Node getNode() {
      return this.container;
   }

   /**
    * Replaces the squiggle id on the container with the selected id; updateStyle is what brings
    * the squiggles back.
    */
   final void markSelected() {
      this.container.setId("sf-selected-highlight");
      this.text.setId("sf-selected-highlight-text");
   }

   final void refreshStyle() {
      this.updateStyle();
   }

   private void onMouseClicked(MouseEvent event) {
      // Runs for every mouse button before any menu work, so a right-click also moves the
      // selection to this error.
      this.onSelect.accept(new LanguageErrorItem(this.sample, this.error));
      if (event.getButton() == MouseButton.SECONDARY) {
         LOG.track(() -> {
            return "Right-click text %s".formatted(this.text.getText());
         });
         // The menu may still be open for another highlight, so it is hidden and emptied before
         // this highlight's items go in.
         if (contextMenu.isShowing()) {
            contextMenu.hide();
         }

         contextMenu.getItems().clear();
         // Runs after either ignore item has stored the word, marking the owner's language-tool
         // config as changed.
         Action refreshErrorsAsync = () -> {
            this.sample.getOwner().getConfig().getLanguageToolConfig().markChanged();
         };
         MenuItem ignoreAll = this.createMenuItem("spelling_and_grammar.contextmenu.ignoreall", FontAwesome.Glyph.BAN, this.sample.getOwner().getConfig().getLanguageToolConfig().getIgnoreWords(), refreshErrorsAsync);
         // Unlike "ignore all", which writes to the owner's config, this writes the word to the
         // system-level ignore-words config.
         MenuItem addToDictionary = this.createMenuItem("spelling_and_grammar.contextmenu.add_to_dictionary", FontAwesome.Glyph.PLUS_SQUARE_ALT, this.config.getIgnoreWordsConfig(), refreshErrorsAsync);
         contextMenu.getItems().addAll(ignoreAll, addToDictionary);
         MenuItem openInBrowser = new MenuItem(Messages.translate("spelling_and_grammar.contextmenu.open_in_browser"));
         openInBrowser.setOnAction((actionEvent) -> {
            // The page URL with the error's fragment appended, so the browser opens at the error.
            String urlStr = this.sample.getUrl() + this.error.fragment(this.sample);
            LOG.track(() -> {
               return "Open in browser: %s".formatted(urlStr);
            });
            BrowserLauncher.openUrl(urlStr);
         });
         openInBrowser.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.EXTERNAL_LINK));
         contextMenu.getItems().add(openInBrowser);
         contextMenu.show(this.text, event.getScreenX(), event.getScreenY());
      } else {
         LOG.track(() -> {
            return "%s-click text %s".formatted(event.getButton(), this.text.getText());
         });
      }

      // Runs after onSelect, whose panel listener restyles the previously selected highlight, so
      // this highlight's selected ids are applied last.
      this.markSelected();
   }

   private MenuItem createMenuItem(String key, FontAwesome.Glyph icon, IgnoreWordsConfig config, Action after) {
      MenuItem menuItem = new MenuItem(Messages.translate(key));
      menuItem.setOnAction((event) -> {
         LOG.track(() -> {
            return Messages.translateRaw(key);
         });
         // The language code is read from the sample's stored error collection when the item is
         // clicked; the whole highlighted text is added as a single entry.
         String langCode = LanguageErrorStore.load(this.sample).getLangCode();
         config.addWords(langCode, Arrays.asList(this.text.getText()));
         after.call();
      });
      menuItem.setGraphic(IconFactory.createIcon(icon));
      return menuItem;
   }

   /**
    * Resets to the unselected look; TYPO errors get typo squiggles and every other error type gets
    * grammar squiggles.
    */
   private void updateStyle() {
      this.text.setId("sf-unselected-highlight-text");
      if (this.error.errorType() == ErrorType.TYPO) {
         this.container.setId("sf-typo-squiggles");
      } else {
         this.container.setId("sf-grammar-squiggles");
      }

   }
}
