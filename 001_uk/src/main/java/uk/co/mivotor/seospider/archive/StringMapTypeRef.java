/*
 * Jackson type token for reading JSON into a Map of String to String.
 */
package uk.co.mivotor.seospider.archive;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

final class StringMapTypeRef extends TypeReference<Map<String, String>>
{
}
