/*
 * Tree row strategy for custom JavaScript element groups. Row values come from the shared
 * TreeRowUpdater helper, and a row's children are synchronised to the filter keys that
 * JavaScriptSnippetUtils derives from the row's element group, so the child rows follow those
 * keys.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementGroup;
import uk.co.mivotor.seospider.ui.crawl_config.custom.browser.JavaScriptSnippetUtils;

final class CustomJavascriptTab implements TreeRowContent {
    @Override // uk.co.mivotor.ui.crawloverview.TreeRowContent
    public final List<String> rowValuesFor(SeoElementGroup element, SeoElementFilterKey filterKey) {
        return TreeRowUpdater.buildRowValues(element, filterKey);
    }

    @Override // uk.co.mivotor.ui.crawloverview.TreeRowContent
    public final void updateChildren(TreeItem<OverviewItem> item) {
        SeoElementGroup element = ((OverviewItem) item.getValue()).getSourceType();
        TreeRowUpdater.syncChildren(item, JavaScriptSnippetUtils.getFilterKeys(element));
    }
}
