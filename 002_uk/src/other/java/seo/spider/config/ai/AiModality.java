package seo.spider.config.ai;

/**
 * Represents a model's modality that can be used for content generation.
 */
public enum AiModality {

   /** Text content. */
   TEXT,
   /** Image content. */
   IMAGE,
   /** Audio content. */
   AUDIO,
   /** Embeddings content. */
   EMBEDDINGS;
}
