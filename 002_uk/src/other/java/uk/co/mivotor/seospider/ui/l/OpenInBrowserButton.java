package uk.co.mivotor.seospider.ui.l;

import uk.co.mivotor.seospider.ui.languageerrors.LanguageErrorItem;
import javafx.event.ActionEvent;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

/**
 * Context-menu item that opens the page holding a language error. It joins the page's id945878610
 * value with the error's id142006137 for that page, logs the result as a user action and passes it
 * to BrowserLauncher.openUrl.
 */
public final class OpenInBrowserButton extends uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem {

  public OpenInBrowserButton(LanguageErrorItem row) {
    // The concatenation gives the message key "spelling_and_grammar.contextmenu.open_in_browser".
    super(uk.co.mivotor.seospider.i18n.Messages.translate("spelling_and_grammar" + ".contextmenu.open_in_browser"),
        event -> openInBrowser(row, (ActionEvent) event), null, Glyph.EXTERNAL_LINK);
  }

  private static void openInBrowser(LanguageErrorItem row, ActionEvent event) {
    uk.co.mivotor.seospider.languagetool.LanguageError error = row.getMatch();
    uk.co.mivotor.seospider.data.AbstractLink url = row.getPage();
    String address = url.id945878610() + error.id142006137(url);
    uk.co.mivotor.utils.logging.UserEventLogger.logUserAction(
        "View language error on page: " + address);
    uk.co.mivotor.utils.utils.BrowserLauncher.openUrl(address);
  }
}
