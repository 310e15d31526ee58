/*
 * Configures the shared prompt-list panel id406866189 for OpenAI. It supplies the title and
 * placeholder keys, the SpiderOpenAiConfig holding the prompts, a presets list, and factories for
 * new OpenAiInfo entries and their OpenAiPromptEditor rows. The API key is resolved on demand
 * through apiKeySupplier, and that same supplier is handed to every editor and to id1552810295.
 * Methods that take an AbstractAiInfo cast it to OpenAiInfo.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;

public final class OpenAiPromptPanel extends id406866189
{
	/**
	 * Resolved once when the class loads and shared by every panel. PromptAudioTester compares
	 * against this same provider instance to choose mp3 audio.
	 */
	private static final uk.co.mivotor.seospider.api.ai.id1491090013<?> OPENAI_PROVIDER = uk.co.mivotor.seospider.api.ai.id896187477.id1986286646();

	private final SpiderOpenAiConfig config;
	private final Supplier<String> apiKeySupplier;

	public OpenAiPromptPanel(final uk.co.mivotor.seospider.ui.crawl_config.id configParent)
	{
		// The same 100 is also returned by id1801461608 below.
		super(configParent,
			  "configuration.ai.prompts.title",
			  id142006137("https://platform.openai.com/docs/models"),
			  "configuration.ai.prompts.placeholder",
			  new id(uk.co.mivotor.ui.id1986286646.id1986286646(OPENAI_PROVIDER),
					 uk.co.mivotor.ui.id1986286646.id142006137(OPENAI_PROVIDER),
					 uk.co.mivotor.ui.id1986286646.id185793919(OPENAI_PROVIDER)),
			  100);
		// The config is fixed at construction, but the key supplier reads configParent on each
		// call, so a later key change is picked up.
		this.config = configParent.id142006137().id346525037();
		this.apiKeySupplier = () -> uk.co.mivotor.seospider.api.openai.id284993349.id1986286646(configParent.id185793919().id());
	}

	@Override public final Optional<String> id406866189()
	{
		// Always present; this never returns an empty Optional.
		return Optional.of(seo.spider.e.id1986286646.id990626564);
	}

	@Override protected final AbstractAiConfig id185793919()
	{
		return config;
	}

	@Override protected final int id1801461608()
	{
		return 100;
	}

	@Override protected final void id1500234459()
	{
		config.id1986286646();
	}

	@Override protected final uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id1434253325<OpenAiInfo> id575491747()
	{
		return new uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id1434253325<>(
				2,
				id1986286646_3.id1986286646().id406866189().id().id185793919(),
				id234677204.id1986286646("openai_presets"),
				OpenAiInfo.class
		);
	}

	@Override protected final id234677204 id1986286646(final Button removeButton)
	{
		return new id1552810295(removeButton,
								this::id1986286646,
								apiKeySupplier,
								id1986286646_3.id142006137(),
								id1986286646_3.id1986286646());
	}

	@Override protected final void id142006137(final AbstractAiInfo info)
	{
		// The cast throws ClassCastException for any info that is not an OpenAiInfo.
		config.id1986286646((OpenAiInfo) info);
	}

	@Override protected final AbstractAiInfo id1986286646(final int index)
	{
		// The index is passed straight to the OpenAiInfo constructor.
		return new OpenAiInfo(index);
	}

	@Override protected final id1986286646 id1986286646(final AbstractAiInfo info)
	{
		// The method references send the row's duplicate, edit and remove actions back to this
		// panel. The bare id185793919 is the inherited field used as the selectNothing binding,
		// not a method call.
		return new OpenAiPromptEditor((OpenAiInfo) info,
									 apiKeySupplier,
									 id1986286646_3.id142006137(),
									 id1986286646_3.id1986286646(),
									 this::id1986286646,
									 this::id142006137,
									 this::id185793919,
									 id185793919);
	}
}
