package seo.spider.config.ai;

import java.io.Serializable;
import java.util.List;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.utils.progress.Action;

/**
 * <p>
 *  AI information.
 */
public interface AiInfo<I extends AiInfo<I>> extends Serializable {

   /** Returns prompt text. */
   String getEndpoint();

   /** Returns the name of this model. */
   String getModel();

   /** Returns the request using that AiInfo. */
   AiProvider<I> getProvider();

   /** Returns the API to use with that AiInfo. */
   AiProvider2<I> getSource();

   /** Returns the list of model's parameters. */
   List<AiModelParameter> getParameters();

   /** Sets this prompt text to the passed value. */
   void setName(String promptText);

   /** Sets this model name to the passed value. */
   void setModel(String modelName);

   /** Sets this model's parameters to the passed value. */
   void setParameters(List<AiModelParameter> modelParameters);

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
   int getMaxTokens();

   /** Sets this count to the passed value. */
   void setMaxTokens(int count);

   /** Returns the query prompt text. */
   String getApiKey();

   /** Sets the query prompt text to the passed value. */
   void setEndpoint(String queryPrompt);

   /** Returns the query's model parameters. */
   List<AiModelParameter> getExtraParameters();

   /** Sets the query's model parameters to the passed value. */
   void setExtraParameters(List<AiModelParameter> queryModelParameters);

   /** Sets the listener told of each change. */
   void setOptions(Action changeListener);

   /** Returns a copy of this AiInfo. */
   AbstractAiInfo getSelf();

   /** Returns true if the passed AiInfo is the same as the current AiInfo. */
   boolean isSameAs(final AiInfo other);

   /** Returns information about the AI model. */
   AiModelCategory getOptions();

   /** Returns the name shown for this prompt. */
   String getLabel();

   /** Sets the name shown for this prompt to the passed value. */
   void setLabel(String label);
}
