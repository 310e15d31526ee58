/*
 * Lists the two ways ViewSourcePane can show a resource. Each has a localized name, a function
 * that turns the stored content into the displayed text, and the file chooser filter for saving
 * it. Both functions cast the resource to Page and treat pages flagged by SpiderHelper.shouldSkip
 * differently.
 */
package seo.spider.ui.viewsourcepane;

import javafx.stage.FileChooser.ExtensionFilter;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.SpiderHelper;
import seo.spider.ui.b.FileFilters;
import seo.spider.util.TextUtils;

import uk.co.mivotor.seospider.data.Page;
import uk.co.mivotor.seospider.data.Resource;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Type of the content to display in ViewSourcePane.
 */
enum ViewSourceType {
	RAW_HTML(Messages.translate("details.source.viewsourcetype.raw_html"), ViewSourceType::rawHtml, FileFilters.rawHtmlFilter()),
	VISIBLE_TEXT(Messages.translate("details.source.viewsourcetype.visible_content"), ViewSourceType::visibleText, FileFilters.textFilter());

	private final String mLocalisedName;
	/**
	 * Package-private, unlike the other fields, and has no getter; each function takes the config,
	 * the raw content and the resource.
	 */
	final ContentGetter mContentGetter;
	private final ExtensionFilter mExtensionFilter;

	ViewSourceType(final String localisedName, final ContentGetter contentGetter, ExtensionFilter extensionFilter) {
		mLocalisedName = localisedName;
		mContentGetter = contentGetter;
		mExtensionFilter = extensionFilter;
	}

	public final String getLocalisedName() {
		return mLocalisedName;
	}

	public final ExtensionFilter getExtensionFilter() {
		return mExtensionFilter;
	}

	/**
	 * A skipped page yields an empty string instead of its HTML.
	 */
	private static String rawHtml(SpiderConfig config, String content, Resource resource) {
		if (SpiderHelper.shouldSkip((Page) resource)) {
			return "";
		}
		return content;
	}

	/**
	 * A skipped page returns its content unformatted; any other page is formatted with the
	 * configured highlight colour, encoding and language.
	 */
	private static String visibleText(SpiderConfig config, String content, Resource resource) {
		if (SpiderHelper.shouldSkip((Page) resource)) {
			return content;
		}

		return TextUtils.formatContent(content,
				config.getHighlight().getColour(), config.getContent().getEncoding(), config.getContent().getLanguage());
	}
}
