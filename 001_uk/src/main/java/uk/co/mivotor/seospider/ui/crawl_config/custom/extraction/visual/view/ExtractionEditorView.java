/*
 * Declares what an extraction editor view exposes: settings, expression and preview HtmlView
 * nodes, reset and refresh, search focus, a search key handler, and a sizing call taking two
 * Double values.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.PlaceholderState;
import uk.co.mivotor.utils.browser.HtmlView;

public interface ExtractionEditorView {

    HtmlView getSettingsNode();

    HtmlView getExpressionNode();

    HtmlView getPreviewNode();

    void setSearchKeyHandler(PlaceholderState copyMenu);

    void reset();

    void refresh();

    void focusSearch();

   void setPreferredSize(CopyElementMenu copy,Double ht,Double wd);
}
