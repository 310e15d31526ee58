/*
 * AI preset list whose constructor builds its Gson after the super call: the given version,
 * pretty-printed output, and adapters for prompt targets and model parameters, passed to an
 * inherited method.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import com.google.gson.GsonBuilder;

import java.nio.file.Path;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.AiModelParameterDeserializer;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargetGsonAdapter;

public final class AiPresetList<T extends AbstractAiInfo<T>> extends id896187477<T> {

	public AiPresetList(int version, Path presetsDirectory, String presetsSubdirectory, Class<T> type) {
		super(presetsDirectory, presetsSubdirectory, type);

		// setVersion makes Gson ignore fields whose @Since version is higher than the one given.
		id1986286646(new GsonBuilder()
				.setVersion(version)
				.setPrettyPrinting()
				.registerTypeAdapter(AiPromptTarget.class, new AiPromptTargetGsonAdapter())
				.registerTypeAdapter(AiModelParameter.class, new AiModelParameterDeserializer())
				.create());
	}

}
