package seo.spider.config.ai;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.utils.actions.BoundAction;

/**
 * Supplies the validators for a prompt target.
 */
@FunctionalInterface
public interface AiValidatorProvider
{
	/**
	 * Provide validators for a given data point.
	 *
	 * @param text
	 * 		the name of the prompt target being validated.
	 * @param aiInfo
	 * 		the model which we are validating.
	 * @param crawlConfig
	 * 		the configuration for the crawl.
	 * @return a list of validators that should be run.
	 */
	List<BoundAction> getValidators(String text, AiInfo<?> aiInfo, final SpiderConfigPersistableState crawlConfig);
}
