/*
 * Configures an Anthropic AI integration on the shared AI config pane by adding a model category
 * drop-down and a prompt-test hook. Changing the category stores it in the info, resets the model
 * name field to that category's default and rebuilds the pane. Image content is offered only for
 * the CLAUDE category.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.AnthropicModelCategory;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;

/**
 * UI Pane shown when configuring the Anthropic model AI integration
 */
final class AnthropicModelPane extends AbstractAiConfigPane<AnthropicInfo> {

	/**
	 * The supplier is read each time the tester opens, so the tester gets the name as it stands
	 * then.
	 */
	private final Supplier<String> aiNameSupplier;

	AnthropicModelPane(AnthropicInfo config, Supplier<String> aiNameSupplier, SpiderConfigPersistableState pState, CrawlSessionResults currentResults, PropertyBinder binder) {
		super(config, pState, currentResults, binder);
		this.aiNameSupplier = aiNameSupplier;
	}

	@Override
	protected final Optional<AnthropicInfo> findInfo() {
		// Opens the Anthropic prompt tester, passing whether the required fields are filled, and
		// returns its Optional result unchanged.
		return AiPromptTester.show(AiProviders.anthropic(), FxThreads.findOwnerWindow(row), this.aiNameSupplier.get(), this.info, this.config, this.hasRequiredFields(), this.results);
	}

	@Override
	protected final boolean supportsImageType() {
		return this.info.getModelCategory() == AnthropicModelCategory.CLAUDE;
	}

	@Override
	protected final DropDown<AnthropicModelCategory> createActionButton(Action btnCallback) {
		DropDown<AnthropicModelCategory> categoryTypeDropdown = new DropDown<>(Stream.of(AnthropicModelCategory.values()).toList(), AnthropicModelCategory::getLocalizedName);
		categoryTypeDropdown.setTooltip(Messages.translate("configuration.anthropic.model_category.dropdown.tooltip"));
		categoryTypeDropdown.setId("configuration_ai_category_type_dropdown");
		categoryTypeDropdown.setSelectedItem(this.info.getModelCategory());
		categoryTypeDropdown.setOnAction((anthropicModelCategory -> {
			// The callback runs first. The category is then stored before the default name is set
			// and the pane is rebuilt, so the rebuilt form and supportsImageType see the new
			// category.
			btnCallback.call();
			this.info.setModelCategory(anthropicModelCategory);
			this.form.settings.setText(anthropicModelCategory.getDefaultModelName());
			this.rebuild();
		}));
		return categoryTypeDropdown;
	}
}
