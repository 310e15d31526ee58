package seo.spider.ui;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;

import seo.spider.ui.analysis.CrawlAnalysisFlags;

/**
 * <p>Interface for handling Tab state</p>
 */
public interface TabStateHolder
{
	/**
	 * <p>Set the {@link TabContent}</p>
	 */
	void setState(TabContent state);

	/**
	 * @return The current {@link CrawlState}
	 */
	CrawlState getState();

	/**
	 * Enabled and active are queried separately, so a tab can be enabled without being active.
	 */
	boolean isEnabled();

	boolean isActive();

	/**
	 * Observable form of the enabled state, for bindings.
	 */
	abstract BooleanProperty enabledProperty();

	/**
	 * Gives access to the flag properties for this tab.
	 */
	abstract CrawlAnalysisFlags getController();

	/**
	 * @return The selected {@link UiModeConfig}
	 */
	CrawlEvent getSelection();

	/**
	 * @return The {@link ObjectProperty} for the selected {@link UiModeConfig}
	 */
	abstract ObjectProperty<CrawlEvent> selectionProperty();

	/**
	 * @return The {@link ObjectProperty} for the current {@link CrawlState}
	 */
	abstract ObjectProperty<CrawlState> stateProperty();
}
