/*
 * Turns an AiInfo prompt into the text sent for one crawled page. findTargets scans {...} pairs
 * and resolves each through PromptTargetRegistry, logging and skipping unknown tokens. buildPrompt
 * swaps registered placeholders for %s and fills them in order with each target's content.
 * describe instead pairs the prompt text with the content of the model's single prompt target.
 */
package seo.spider.config.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class AiPromptTargets {
    private static final Logger logger = LogManager.getLogger(AiPromptTargets.class);
    private AiPromptTargets(){

    }

    /**
     * This is built once at class load from the registry, so tokens A and B give \{(A|B)\}; tokens
     * registered later are not matched.
     */
    private static final Pattern placeholderPattern = Pattern.compile("\\{("+
            PromptTargetRegistry.entries().stream()
                    .map(e -> e.getTarget().getToken())
                    .collect(Collectors.joining("|"))+")\\}"
    );
    public static List<AiPromptTarget> findTargets(AiInfo<?> model){
        List<AiPromptTarget> targets = new ArrayList<>();
        // StringUtils returns null when no brace pair is found, hence the check below.
        String[] promptTargetStrings = StringUtils.substringsBetween(model.getPrompt(),"{","}");
        if(promptTargetStrings != null){
            for(String promptTargetStr : promptTargetStrings){
                try{
                    AiPromptTarget target = PromptTargetRegistry.fromToken(promptTargetStr);
                    targets.add(target);
                }catch (Exception exception){
                    // Unknown tokens are skipped, so the list can be shorter than the number of
                    // brace pairs.
                    logger.warn("promptTargetStr: {} not a valid enum. Error {}", promptTargetStr, exception);
                }
            }
        }
        return targets;
    }

    public static String describe(AiInfo<?> model, AbstractCacheableData url){
        // getContent never returns null, so isBlank below is always safe to call on it.
        String basePrompt = model.getPromptTarget().getContent(model, url);

        String jsonKey = model.getPrompt();
        String description = "";
        // A prompt of "title" with content "Foo" gives "title: Foo". If both are blank, the next
        // branch returns the blank content.
        if(!jsonKey.isBlank() && !basePrompt.isBlank()){
            description = jsonKey+": "+basePrompt;
        }else if(jsonKey.isBlank()){
            description = basePrompt;
        }else if(basePrompt.isBlank()){
            description = jsonKey;
        }
        return description;
    }
    public static String buildPrompt(AiInfo<?> model, AbstractCacheableData url){

        List<AiPromptTarget> promptTargets = findTargets(model);
        // Contents keep the left-to-right order of the tokens, which is the order String.format
        // fills the %s slots.
        List<String> promptArguments = promptTargets.stream().map(pt -> pt.getContent(model, url)).toList();
        //replaces any placeholders in the prompt with %s so they can be filled with the corresponding contents
        String renderedPrompt = placeholderPattern.matcher(model.getPrompt()).replaceAll("%s");
        String formattedPrompt = "";
        try{
            // A stray % in the prompt text, or fewer contents than slots, raises an
            // IllegalArgumentException subclass; the prompt is then logged and an empty string is
            // returned.
            formattedPrompt = String.format(renderedPrompt, promptArguments.toArray());
        }catch(IllegalArgumentException exception){
            logger.warn("Invalid prompt: {}. Error {}", model.getPrompt(), exception);
        }
        return formattedPrompt;
    }



}
