/*
 * Maps an AI model category to one of two kinds of parameter view. Categories whose output type is
 * embeddings get EMBEDDINGS, built with AiModelParameterPanel, and all others get PARAMETERS,
 * built with AiParametersPanel. The flag lets callers such as hasRequiredFields tell embeddings
 * endpoints apart.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Function;

import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelCategory;
import seo.spider.config.ai.OutputType;

enum AiEndpointKind {
  PARAMETERS(AiParametersPanel::new, false),
  EMBEDDINGS(AiModelParameterPanel::new, true);

  private final Function<AiInfo<?>, ModelParameterView> factory;
  private final boolean usesEmbeddings;

  AiEndpointKind(Function<AiInfo<?>, ModelParameterView> factory, boolean usesEmbeddings) {
    this.factory = factory;
    this.usesEmbeddings = usesEmbeddings;
  }

  static AiEndpointKind fromInfo(AiModelCategory category) {
    if (category.getOutputType() == OutputType.EMBEDDINGS) {
      return EMBEDDINGS;
    }

    return PARAMETERS;
  }

  final ModelParameterView create(final AiInfo<?> info) {
    return factory.apply(info);
  }

  final boolean isEmbeddings() {
    return usesEmbeddings;
  }
}
