/*
 * Bundles what one prompt placeholder needs: a content type, a label, the token written in
 * prompts, a function reading a display value from the crawl configuration, a function pulling
 * content from a crawled link, and a validator provider. Subclasses pass all six through the
 * protected constructor, and callers use only the final accessors. All six fields are transient,
 * so default serialization writes none of them, and toString yields the token.
 */
package seo.spider.config.ai;

import java.io.Serializable;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.actions.BoundAction;

public class AiPromptTarget implements Serializable {
    private static final long serialVersionUID = 1L;
    private final transient AiPromptTargetContentType contentType;
    private final transient String label;
    private final transient String token;
    private final transient Function<SpiderConfigPersistableState, String> valueFunction;
    private final transient BiFunction<AiInfo<?>, AbstractLink, String> contentFunction;
    private final transient AiValidatorProvider validator;
    protected AiPromptTarget(AiPromptTargetContentType contentType,
                             String labelKey,
                             String token,
                             Function<SpiderConfigPersistableState, String> valueFunction,
                             BiFunction<AiInfo<?>, AbstractLink, String> contentFunction,
                             AiValidatorProvider validator){
        this.contentType = contentType;
        // The label is translated once here rather than on each getLabel call.
        this.label = Messages.translate(labelKey);
        this.token = token;
        this.valueFunction = valueFunction;
        this.contentFunction = contentFunction;
        this.validator = validator;
    }

    public final AiPromptTargetContentType getContentType(){
        return contentType;
    }

    public final String getLabel(){
        return label;
    }
    public final String getToken(){
        return token;
    }

    public final String getValue(SpiderConfigPersistableState config){
        return valueFunction.apply(config);
    }

    public final String getContent(AiInfo<?> aiInfo, AbstractLink url){
        String content = contentFunction.apply(aiInfo, url);
        // A null from the content function becomes an empty string, so callers can join or format
        // the result without null checks.
        return content != null ? content:"";
    }

    public final List<BoundAction> validate(AiInfo<?> aiInfo, SpiderConfigPersistableState config){
        // Validation is delegated with this target's own token, so the provider can name the
        // placeholder in its messages.
        return validator.getValidators(token, aiInfo, config);
    }

    @Override
    public String toString(){
        return token;
    }

}
