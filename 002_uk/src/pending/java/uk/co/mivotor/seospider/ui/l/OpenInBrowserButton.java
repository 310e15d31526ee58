package uk.co.mivotor.seospider.ui.l;

import uk.co.mivotor.seospider.ui.languageerrors.LanguageErrorItem;
import javafx.event.ActionEvent;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

/**
 * Context menu button that logs an address built from the row's URL and error, then opens it.
 */
public final class OpenInBrowserButton extends uk.co.mivotor.utils.V.j.b.id896187477 {

  public OpenInBrowserButton(LanguageErrorItem row) {
    super(uk.co.mivotor.seospider.i18n.Messages.id1986286646("spelling_and_grammar" + ".contextmenu.open_in_browser"),
        event -> openInBrowser(row, (ActionEvent) event), null, Glyph.EXTERNAL_LINK);
  }

  private static void openInBrowser(LanguageErrorItem row, ActionEvent event) {
    uk.co.mivotor.seospider.languagetool.LanguageError error = row.id1986286646();
    uk.co.mivotor.seospider.data.AbstractLink url = row.id234677204();
    // The two parts are joined directly, with no separator added.
    String address = url.id945878610() + error.id142006137(url);
    uk.co.mivotor.utils.F.id234677204.id1986286646(
        "View language error on page: " + address);
    uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646(address);
  }
}
