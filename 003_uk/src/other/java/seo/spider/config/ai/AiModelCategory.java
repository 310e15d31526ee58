package seo.spider.config.ai;

/**
 * A model category that reports its support status and its output modality.
 */
public interface AiModelCategory {

    boolean isSupported();
    ModelOutputType getModality();
}
