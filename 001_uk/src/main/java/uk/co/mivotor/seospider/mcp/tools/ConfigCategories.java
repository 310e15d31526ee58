/*
 * Describes the configuration categories, taken as the top-level properties that Jackson finds on
 * SpiderConfigPersistableState through the shared annotation mapper. Every call re-introspects
 * that class. A category is matched by exact, case-sensitive property name, and its raw property
 * type is the class that holds that category's settings. Listing reads each such class's
 * JsonClassDescription, and lookup returns its setting names plus a premium flag. An unknown name
 * gives either an empty Optional or the exception built by unknownCategory.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import java.util.List;
import java.util.Optional;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.json.ConfigMappers;
import seo.spider.config.json.ConfigPropertyFilter;
import seo.spider.config.json.PersistenceMode;

final class ConfigCategories {
    /**
     * Used both to find the categories and to list each category's settings, so both views follow
     * the same annotation rules.
     */
    static final ObjectMapper MAPPER = ConfigMappers.getAnnotationMapper();


    static List<ToolInfo> listConfigCategories() {
        return stateProperties().stream()
            .map(ConfigCategories::describeCategory)
            .toList();
    }

    static Class<?> resolveCategoryClass(String categoryName) {
        return stateProperties().stream()
            .filter(prop -> prop.getName().equals(categoryName))
            .findFirst()
            .map(BeanPropertyDefinition::getPrimaryType)
            .map(JavaType::getRawClass)
            .orElseThrow(() -> unknownCategory(categoryName));
    }

    static Optional<StringListResult> findCategory(String categoryName) {
        return stateProperties().stream()
            .filter(prop -> prop.getName().equals(categoryName))
            .findFirst()
            .map(prop -> {
                Class<?> pojoClass = prop.getPrimaryType().getRawClass();
                List<String> settings = propertiesOf(MAPPER, pojoClass).stream()
                    .map(BeanPropertyDefinition::getName)
                    .toList();
                // Scans the properties found by the default mapper rather than MAPPER; the flag is
                // true as soon as any one of them has persistence mode UNPUBLISHED.
                boolean hasPremium = propertiesOf(ConfigMappers.getDefaultMapper(), pojoClass).stream()
                    .anyMatch(p -> PersistenceMode.UNPUBLISHED == ConfigPropertyFilter.findPersistenceMode(p));
                return new StringListResult(settings, hasPremium);
            });
    }

    private static List<BeanPropertyDefinition> propertiesOf(ObjectMapper mapper, Class<?> clazz) {
        return mapper.getSerializationConfig()
            .introspect(mapper.getTypeFactory().constructType(clazz))
            .findProperties();
    }

    static McpToolException unknownCategory(String categoryName) {
        return new McpToolException(
            "Unknown config category: '" + categoryName + "'. Call sf_list_config_categories to see valid names.");
    }

    private static ToolInfo describeCategory(BeanPropertyDefinition property) {
        Class<?> pojoClass = property.getPrimaryType().getRawClass();
        JsonClassDescription jcd = pojoClass.getAnnotation(JsonClassDescription.class);
        String description = jcd == null
            ? null
            : firstSentence(jcd.value());
        return new ToolInfo(property.getName(), description);
    }

    private static String firstSentence(String text) {
        // For "Crawl limits. Applies to all." the first ". " is at index 12, so the result is
        // "Crawl limits."; text with no ". " is returned whole, stripped of outer whitespace.
        int end = text.indexOf(". ");
        return end < 0
            ? text.strip()
            : text.substring(0, end + 1);
    }

    private static List<BeanPropertyDefinition> stateProperties() {
        return propertiesOf(MAPPER, SpiderConfigPersistableState.class);
    }
}
