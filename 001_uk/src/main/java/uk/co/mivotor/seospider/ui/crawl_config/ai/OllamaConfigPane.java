/*
 * Configures an Ollama AI integration on the shared AI config pane. It adds a model category
 * drop-down and a prompt-test hook. Its rebuild step keeps the model name in line with the content
 * type. Image content is offered only for the CHAT_COMPLETION category.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.OllamaModelCategory;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;

/**
 * UI Pane shown when configuring the Ollama model AI integration
 */
final class OllamaConfigPane extends AbstractAiConfigPane<OllamaInfo> {

	OllamaConfigPane(OllamaInfo config, SpiderConfigPersistableState pState, CrawlSessionResults currentResults, PropertyBinder binder) {
		super(config, pState, currentResults, binder);
	}

	@Override
	protected final Optional<OllamaInfo> findInfo() {
		// Opens the Ollama prompt tester with the current info, config and required-fields flag,
		// and returns its Optional result unchanged.
		return AiPromptTester.show(AiProviders.ollama(), FxThreads.findOwnerWindow(row), "", this.info, this.config, this.hasRequiredFields(), this.results);
	}

	@Override
	protected final void onRebuild() {
		// Image content forces the model name to llava. For a non-image type, the name is replaced
		// by the category default only when it is still llava. For example, switching from IMAGE
		// back to another type while the model is llava restores the default, but a name the user
		// typed is kept.
		if (this.info.getContentType() == AiContentType.IMAGE) {
			this.form.settings.setText("llava");
		} else {
			if (this.info.getModel().equals("llava")) {
				this.form.settings.setText(this.info.getModelCategory().getDefaultModelName());
			}
		}
	}

	@Override
	protected final boolean supportsImageType() {
		return this.info.getModelCategory() == OllamaModelCategory.CHAT_COMPLETION;
	}

	@Override
	protected final DropDown<OllamaModelCategory> createActionButton(Action btnCallback) {
		DropDown<OllamaModelCategory> categoryTypeDropdown = new DropDown<>(Stream.of(OllamaModelCategory.values()).toList(), OllamaModelCategory::getLocalizedName);
		categoryTypeDropdown.setTooltip(Messages.translate("configuration.ollama.model_category.dropdown.tooltip"));
		categoryTypeDropdown.setId("configuration_ai_category_type_dropdown");
		categoryTypeDropdown.setSelectedItem(this.info.getModelCategory());
		categoryTypeDropdown.setOnAction((ollamaModelCategory -> {
			// The callback runs first. The new category is then stored and its default name placed
			// in the field, and the pane is rebuilt with both in place.
			btnCallback.call();
			this.info.setModelCategory(ollamaModelCategory);
			this.form.settings.setText(ollamaModelCategory.getDefaultModelName());
			this.rebuild();
		}));
		return categoryTypeDropdown;
	}
}
