/*
 * Base for API metric tabs showing an optional header, a checkbox tree of options and a usage
 * line. Subclasses supply the header, the root item, the usage text key and the listener for
 * checked items. buildContent ticks every leaf whose option is selected by default before
 * attaching that listener, then fills the usage text and finally calls the onContentCreated hook.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.stream.Stream;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.controlsfx.control.CheckTreeView;

import seo.spider.e.CheckBoxOption;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.tree.CheckBoxItemCell;
import uk.co.mivotor.seospider.ui.tree.CheckableTreeItem;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.layout.helpers.TextFlowFactory;

public abstract class ApiConfigTab extends ConfigPanel {

	private final String metricsKey;

	protected TextFlow usageText;

	public CheckTreeView<CheckBoxOption> treeView;

	protected ApiConfigTab(
			final ConfigContext context,
			final String labelKey,
			final TextFlow introText,
			final String metricsKey) {
		super(context, labelKey, introText);
		this.metricsKey = metricsKey;
	}

	@Override
	protected final Node buildContent() {
		final VBox optionsBox = new VBox(10.0D);

		final Node header = createHeader();
		if (header != null) {
			optionsBox.getChildren().add(header);
		}

		final CheckableTreeItem<CheckBoxOption> rootItem = createRootItem();
		treeView = new CheckTreeView<>(rootItem);
		treeView.getStyleClass().addAll("check-box-tree-view", "thin-border");
		// Default ticks are applied before the listener is added, so the subclass listener is not
		// told about them.
		flattenItems(rootItem).forEach(this::restoreChecked);
		treeView.setCellFactory(param -> new CheckBoxItemCell<>());
		treeView.getCheckModel().getCheckedItems().addListener(createCheckListener());
		optionsBox.getChildren().add(treeView);
		VBox.setVgrow(treeView, Priority.ALWAYS);

		// usageText is only assigned here, so updateUsageText must not run before buildContent.
		optionsBox.getChildren().add(usageText = TextFlowFactory.createTextFlow(""));
		usageText.setId("api-usage-text");
		updateUsageText();

		onContentCreated();
		return optionsBox;
	}

	/**
	 * Empty hook run as the last step of buildContent, once the tree and usage text exist.
	 */
	protected void onContentCreated() {
	}

	protected abstract Node createHeader();

	protected abstract String getUsageKey();

	protected abstract CheckableTreeItem<CheckBoxOption> createRootItem();

	protected abstract ListChangeListener<TreeItem<CheckBoxOption>> createCheckListener();

	@Override
	public final String getCssId() {
		// A metricsKey of "links" passes "links_Metrics" to CssIds.
		return CssIds.cssId(metricsKey + "_Metrics");
	}

	/**
	 * Depth-first: a leaf yields itself and an inner node yields only its leaf descendants, so
	 * parent items are never ticked by restoreChecked; a root with no children counts as a leaf.
	 */
	private Stream<TreeItem<CheckBoxOption>> flattenItems(final TreeItem<CheckBoxOption> parent) {
		if (parent.isLeaf()) {
			return Stream.of(parent);
		}
		return parent.getChildren().stream().flatMap(this::flattenItems);
	}

	private void restoreChecked(final TreeItem<CheckBoxOption> option) {
		if (option.getValue().isDefaultSelected()) {
			treeView.getCheckModel().check(option);
		}
	}

	public final void updateUsageText() {
		TextFlowFactory.updateText(usageText, getUsageKey());
	}
}
