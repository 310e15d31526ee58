/*
 * Builds the config JSON mappers once, in the static initialiser, and hands them out through
 * getters. Every mapper starts as a copy of the default mapper, so each change applies only to the
 * copy it is made on. The strict mapper fails on unknown properties, and the ignoring mapper
 * copies it and adds a handler that skips them. The annotation mapper ignores members marked with
 * Persistence, the pretty mapper indents output, and the merge mapper behind updatingReader merges
 * into existing objects.
 */
package seo.spider.config.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.cfg.JsonNodeFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.af.MapperConfig;

/** Holds the config JSON mappers. */
public final class ConfigMappers {

	/**
	 * Package-visible so the unknown-field handler can log its warnings through it.
	 */
	static final Logger log = LogManager.getLogger(ConfigMappers.class);

	private static final ObjectMapper defaultMapper;
	private static final ObjectMapper mergeMapper;
	private static final ObjectMapper strictMapper;
	private static final ObjectMapper ignoringMapper;
	private static final ObjectMapper annotationMapper;
	private static final ObjectMapper prettyMapper;

	static {
		defaultMapper = MapperConfig.defaultBuilder()
				.addModule(new JavaTimeModule())
				.build();

		strictMapper = defaultMapper.copy();
		strictMapper.enable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

		// Copies the strict mapper, so unknown properties still go to the handler first; because
		// the handler reports each one as handled, the failure setting never triggers on this
		// mapper.
		ignoringMapper = strictMapper.copy();
		ignoringMapper.addHandler(new IgnoreUnknownFieldHandler());

		annotationMapper = defaultMapper.copy();
		annotationMapper.setAnnotationIntrospector(new IgnoreMarkerIntrospector());

		prettyMapper = defaultMapper.copy();
		prettyMapper.enable(SerializationFeature.INDENT_OUTPUT);
		// Keeps trailing BigDecimal zeros in tree nodes, so 1.50 is written as 1.50 rather than
		// 1.5.
		prettyMapper.configure(JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES, false);

		// Lists, sets and maps are replaced wholesale rather than merged.
		mergeMapper = defaultMapper.copy();
		mergeMapper.setDefaultMergeable(true);
		// With merging on, Jackson would append to an existing collection: a JSON list [a] read
		// over a current [x, y] would give [x, y, a]; these overrides give [a].
		mergeMapper.configOverride(List.class).setMergeable(false);
		mergeMapper.configOverride(ArrayList.class).setMergeable(false);
		mergeMapper.configOverride(Set.class).setMergeable(false);
		mergeMapper.configOverride(HashSet.class).setMergeable(false);
		mergeMapper.configOverride(Map.class).setMergeable(false);
		mergeMapper.configOverride(HashMap.class).setMergeable(false);
		mergeMapper.configOverride(LinkedHashMap.class).setMergeable(false);
	}

	private ConfigMappers() {}

	public static ObjectMapper getDefaultMapper(){
		return defaultMapper;
	}

	public static ObjectMapper getIgnoringMapper(){
		return ignoringMapper;
	}

	public static ObjectMapper getAnnotationMapper(){
		return annotationMapper;
	}

	public static ObjectMapper getPrettyMapper(){
		return prettyMapper;
	}

	/** Merges present fields into {@code target} rather than replacing it, leaving absent fields untouched. */
	static ObjectReader updatingReader(final Object target){
		return mergeMapper.readerForUpdating(target);
	}

	/** Returns a mapper that throws on unknown config fields, for strict loads. */
	static ObjectMapper getStrictMapper(){
		return strictMapper;
	}
}
