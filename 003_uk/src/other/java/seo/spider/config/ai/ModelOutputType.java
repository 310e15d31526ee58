package seo.spider.config.ai;

/**
 * The kinds of output a model may produce, as returned by AiModelCategory.getModality.
 */
public enum ModelOutputType {
    TEXT,
    IMAGE,
    AUDIO,
    EMBEDDINGS,
}
