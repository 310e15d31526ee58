/*
 * Turns AI model parameters into JSON object fields for splicing into a request body, and merges
 * two parameter lists by key.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import seo.spider.config.ai.AiModelParameter;

public final class AiModelParameters {
	/**
	 * Emits key:value pairs separated by commas, quoting STRING values and writing NUMBER values
	 * as they are; temperature NUMBER 0.7 and stop STRING x with includeComma true give
	 * ,"temperature":0.7,"stop":"x". An empty list gives an empty string even when includeComma is
	 * true.
	 */
	public static String toJsonFields(List<AiModelParameter> parameters, boolean includeComma) {
		StringBuilder result = new StringBuilder();
		if(!parameters.isEmpty()) {
			if (includeComma) {
				result.append(",");
			}
			for (AiModelParameter param : parameters) {
				result.append("\"") // opening fieldname quote
						.append(param.getKey()) // field name
						.append("\":") // closing fieldname quote, colon
						;
				if (param.getType() == AiModelParameter.Type.STRING) {
					result.append("\"") // opening value quote
							.append(param.getValue()) // fieldvalue
							.append("\"") // closing value quote
							;
				} else if (param.getType() == AiModelParameter.Type.NUMBER) {
					result.append(param.getValue());
				}
				result.append(","); // comma
			}
			// Drops the comma left after the last field.
			result.deleteCharAt(result.length() - 1);
		}
		return result.toString();
	}

	/**
	 * The second list wins: a key in it replaces the entry from first but keeps first's position,
	 * so [a=1,b=2] and [b=3,c=4] give [a=1,b=3,c=4].
	 */
	public static List<AiModelParameter> mergeParameters(List<AiModelParameter> first, List<AiModelParameter> second) {
		Map<String, AiModelParameter> params = new LinkedHashMap<>();
		for (AiModelParameter param : first) {
			params.put(param.getKey(), param);
		}
		for (AiModelParameter param : second) {
			params.put(param.getKey(), param);
		}
		return new ArrayList<>(params.values());
	}
}
