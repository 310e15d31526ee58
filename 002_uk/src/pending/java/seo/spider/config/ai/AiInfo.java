package seo.spider.config.ai;

import java.io.Serializable;
import java.util.List;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.utils.utils.Result;

/**
 * <p>
 *  AI information.
 */
public interface AiInfo<I extends AiInfo<I>> extends Serializable {

   /** Returns this unique key for this AiInfo. */
   String getKey();

   /** Returns prompt text. */
   String getPromptText();

   /** Returns the name of this model. */
   String getModelName();

   /** Returns the request using that AiInfo. */
   AiProvider<I> getRequest();

   /** Returns the API to use with that AiInfo. */
   uk.co.mivotor.seospider.api.ai.id1434253325<I> getApi();

   /** Returns the list of model's parameters. */
   List<AiModelParameter> getModelParameters();

   /** Sets this unique key to the passed value. */
   void setKey(String key);

   /** Sets this prompt text to the passed value. */
   void setPromptText(String promptText);

   /** Sets this model name to the passed value. */
   void setModelName(String modelName);

   /** Sets this model's parameters to the passed value. */
   void setModelParameters(List<AiModelParameter> modelParameters);

   /** Returns the prompt target content type. */
   AiContentType getContentType();

   /** Sets this prompt target content type to the passed value. */
   void setContentType(AiContentType contentType);

   /** Returns the prompt target. */
   AiPromptTarget getPromptTarget();

   /** Sets this prompt target to the passed value. */
   void setPromptTarget(AiPromptTarget promptTarget);

   /** Returns the prompt type. */
   PromptType getPromptType();

   /** Sets this prompt type to the passed value. */
   void setPromptType(PromptType promptType);

   /** Returns the count. */
   int getCount();

   /** Sets this count to the passed value. */
   void setCount(int count);

   /** Returns the validation result. */
   Result getValidationResult();

   /** Returns a copy of this AiInfo. */
   I copy();

   /** Returns true if the passed AiInfo is the same as the current AiInfo. */
   boolean isSameAs(final AiInfo other);

   /** Returns information about the AI model. */
   AiModelInfo getModelInfo();
}
