/*
 * Base for a settings group whose display names come from one message key and whose validity and
 * error count combine those of its child nodes from getChildren3. Subclasses supply the key, and
 * the parent ConfigGroup receives the log string, the child sections and the section setter.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.List;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.BindingAggregates;
import uk.co.mivotor.utils.settings.ConfigGroup;
import uk.co.mivotor.utils.settings.ConfigNode;
import uk.co.mivotor.utils.settings.SettingsSection;

/**
 * Basic group of crawl configuration.
 */
public abstract class AbstractCrawlConfigItem extends ConfigGroup {

	private final String devKey;

	protected AbstractCrawlConfigItem(String devKey, String logString, List<SettingsSection> children, Consumer<SettingsSection> setSection) {
		super(logString, children, setSection);
		this.devKey = devKey;
	}

	@Override
	public final String getLocalizedName() {
		return Messages.translate(devKey);
	}

	@Override
	public final String getDevName() {
		return Messages.translateRaw(devKey);
	}

	@Override
	public BooleanExpression validProperty() {
		// ANDs every child's valid expression into one. With no children, orElseThrow throws
		// NoSuchElementException, so a group needs at least one child.
		return getChildren3().stream().map(ConfigNode::validProperty).reduce(BooleanExpression::and).orElseThrow();
	}

	@Override
	public IntegerExpression errorCountProperty() {
		// Collects each child's error-count expression in child order and hands the list to
		// BindingAggregates to form the group's single count.
		return BindingAggregates.sumBinding(getChildren3().stream().map(ConfigNode::errorCountProperty).toList());
	}
}
