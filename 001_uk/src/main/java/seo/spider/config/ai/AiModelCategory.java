package seo.spider.config.ai;

/**
 * Category of a model: how its prompt is used, the kind of output it produces, and its prompt.
 */
public interface AiModelCategory
{
	/**
	 * How the prompt text is joined with the text it is applied to.
	 */
	PromptUsage getPromptUsage();

	/**
	 * Returns the kind of output the model produces.
	 */
	OutputType getOutputType();

	String getDefaultModelName();
}
