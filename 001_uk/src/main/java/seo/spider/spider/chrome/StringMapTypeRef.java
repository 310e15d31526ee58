/*
 * Jackson type token capturing Map<String, String> for generic deserialization.
 */
package seo.spider.spider.chrome;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

final class StringMapTypeRef extends TypeReference<Map<String, String>> {
}
