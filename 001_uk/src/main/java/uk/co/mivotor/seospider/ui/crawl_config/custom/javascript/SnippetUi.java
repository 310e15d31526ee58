/*
 * Static UI helpers for JavaScript snippets. One selects the filter keys of an SEO element that
 * belong to extraction snippets. The other builds the two-row form that SnippetLibraryDialog shows
 * before saving a snippet to the library.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SnippetType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.presets_list.TextInputFactory;

public final class SnippetUi {

	/**
	 * Filter key 0 is the default key and is always kept; key i corresponds to snippet i - 1. For
	 * example, with 4 keys and 2 configured snippets, keys 1 and 2 are kept if their snippets are
	 * EXTRACTION type, and key 3 is skipped because it has no snippet.
	 */
	public static List<SeoElementFilterKey> extractionFilterKeys(final AbstractSeoElement element) {
		final SpiderCustomJavaScriptConfig config = element.getCrawler().getConfigState().getCustomJavaScriptConfig();
		final List<SeoElementFilterKey> filterKeys = new ArrayList<>();
		filterKeys.add(element.getDefaultKey());
		for (int snippetIndex = 1; snippetIndex < element.getFilterKeys().size(); snippetIndex++) {
			if (config.getSnippetCount() >= snippetIndex) {
				if (config.getSnippet(snippetIndex - 1).getType() == SnippetType.EXTRACTION) {
					final SeoElementFilterKey snippetKey = element.getFilterKeys().get(snippetIndex);
					filterKeys.add(snippetKey);
				}
			}
		}
		return filterKeys;
	}

	public static Node createInfoPane(final CustomJavaScriptInfo info) {
		// Each field is bound through a getter/setter pair on info: the name row uses the label
		// accessors and the comments row uses the id accessors.
		final ExpandableTextField idField = TextInputFactory.create(info::getLabel, info::setLabel);
		final ExpandableTextField commentsField = TextInputFactory.create(info::getId, info::setId);

		final Label idLabel = new Label(Messages.translate("js_snippets.presets.column.name"));
		final Label commentsLabel = new Label(Messages.translate("js_snippets.presets.column.comments"));

		final GridPane grid = new GridPane();
		grid.setVgap(5);
		grid.setHgap(5);

		grid.add(idLabel, 0, 0);
		// updateEnabled returns the field itself, which is what the grid adds.
		grid.add(idField.updateEnabled(), 1, 0);
		grid.add(commentsLabel, 0, 1);
		grid.add(commentsField.updateEnabled(), 1, 1);

		return grid;
	}
}
