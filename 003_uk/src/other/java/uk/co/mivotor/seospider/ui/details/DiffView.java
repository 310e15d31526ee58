/*
 * Wraps a single web view that loads the given comparison content as HTML, styled by a user style
 * sheet chosen from the theme. The content is rendered once, at construction, with the caller's
 * highlight flag passed as useFullText.
 */
package uk.co.mivotor.seospider.ui.details;

import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import uk.co.mivotor.seospider.similarity2.HtmlRenderable;
import uk.co.mivotor.utils.ui.fx.helpers.LabelStyler;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.webview.WebViewFactory;

public final class DiffView implements WebViewProvider {

    private final WebView view;

    DiffView(HtmlRenderable content, boolean useFullText, ProductDirs dirs, Theme callbacks) {
        view = WebViewFactory.create(dirs, "diff-view");
        WebEngine engine = view.getEngine();
        engine.setUserStyleSheetLocation(LabelStyler.styleSheetUrl(callbacks));
        engine.loadContent(content.render(useFullText), "text/html");
    }

    @Override
    public WebView getView() {
        return view;
    }
}
