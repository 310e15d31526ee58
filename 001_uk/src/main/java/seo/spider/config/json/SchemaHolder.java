package seo.spider.config.json;

import com.fasterxml.jackson.databind.JsonNode;

import seo.spider.config.SpiderConfigPersistableState;

/** Holds the config schema, generated when this class is first used. */
final class SchemaHolder {
    /**
     * Built when the class is first loaded; a failure there surfaces as an initialisation error.
     */
    static final JsonNode schema = SchemaFactory.generateSchema(SpiderConfigPersistableState.class);
}
