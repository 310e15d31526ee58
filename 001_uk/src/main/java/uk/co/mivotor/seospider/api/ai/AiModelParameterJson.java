package uk.co.mivotor.seospider.api.ai;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.AiModelParameterType;

/**
 * Builds JSON fields from ai model parameters
 *
 */
public final class AiModelParameterJson {

    /**
     * Produces bare "name":value pairs for splicing into a JSON body, for example
     * ,"temperature":0.7 when appendComma is true. Values are not escaped.
     */
    public static String toJsonFields(final List<AiModelParameter> parameters, boolean appendComma) {
        final StringBuilder sb = new StringBuilder();

        // An empty list yields an empty string, with no leading comma.
        if (!parameters.isEmpty()) {

            if (appendComma) {
                sb.append(",");
            }

            for (final AiModelParameter param : parameters) {

                //Add field
                sb.append("\"").append(param.getName()).append("\":");

                //Add value
                if (param.getType() == AiModelParameterType.STRING) {
                    // Parameters of a type other than STRING or NUMBER still get the name and
                    // colon with no value.
                    sb.append("\"").append(param.getValue()).append("\"");
                } else if (param.getType() == AiModelParameterType.NUMBER) {
                    sb.append(param.getValue());
                }

                //Add comma
                sb.append(",");

            }

            //Remove last comma
            sb.deleteCharAt(sb.length() - 1);

        }

        return sb.toString();
    }

    /**
     * Merges base model parameters with user-configured parameters.
     * User parameters override base parameters with the same name.
     *
     * @param baseModelParameters The base model parameters.
     * @param userModelParameters The user-configured model parameters.
     * @return The merged list of model parameters.
     */
    public static List<AiModelParameter> mergeParameters(
            final List<AiModelParameter> baseModelParameters,
            final List<AiModelParameter> userModelParameters) {

        // Use a LinkedHashMap to maintain order while allowing updates
        final Map<String, AiModelParameter> mergedMap = new LinkedHashMap<>();

        // Add base parameters
        for (final AiModelParameter base : baseModelParameters) {
            mergedMap.put(base.getName(), base);
        }

        // Add user parameters, overriding those with matching names
        for (final AiModelParameter user : userModelParameters) {
            mergedMap.put(user.getName(), user);
        }

        return new ArrayList<>(mergedMap.values());
    }
}
