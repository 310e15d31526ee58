/*
 * Kinds of output a model category produces, returned by AiModelCategory.getOutputType.
 */
package seo.spider.config.ai;

public enum OutputType
{
	TEXT,
	IMAGE,
	AUDIO,
	EMBEDDINGS,
}
