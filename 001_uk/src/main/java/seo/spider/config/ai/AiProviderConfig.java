package seo.spider.config.ai;

import java.util.stream.Stream;

import javafx.beans.property.ReadOnlyIntegerProperty;

/**
 * Interface for the AI Provider configuration.
 *
 * @param <I> the type of AI info that configure a specific AI configuration.
 */
public interface AiProviderConfig<I extends AiInfo<I>>
{
	I getPrompt(int index);

	int getPromptCount();

	Stream<I> promptStream();

	boolean isEnabled();

	AbstractAiConfig copy();

	/**
	 * Observable form of getCount, so listeners see targets being added or removed.
	 */
	ReadOnlyIntegerProperty revisionProperty();
}
