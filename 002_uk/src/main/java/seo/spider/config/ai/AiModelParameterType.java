/*
 * Lists the two kinds of value an AI model parameter can hold, each with a display name.
 */
package seo.spider.config.ai;

/**
 * Types for the {@link AiModelParameter}
 */
public enum AiModelParameterType {

   /** String type */
   STRING("ai.model_parameter.type.string"),
   /** Number type */
   NUMBER("ai.model_parameter.type.number");

   private final String mLocalisedNameKey;

   AiModelParameterType(String localisedNameKey) {
      // The field stores the translated text, not the key, and the lookup runs once, when the enum
      // class is initialised.
      mLocalisedNameKey = uk.co.mivotor.seospider.i18n.Messages.translate(localisedNameKey);
   }

   public final String getLocalisedName() {
      return mLocalisedNameKey;
   }
}
