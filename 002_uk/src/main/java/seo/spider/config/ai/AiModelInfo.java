package seo.spider.config.ai;

/**
 * This interface represents Information about the Ai model.
 */
public interface AiModelInfo {

   /** Returns true if the AI model is enabled and can be used, false otherwise. */
   boolean isEnabled();

   /** Returns the modality of the model that can be used. */
   OutputType getModality();
}
