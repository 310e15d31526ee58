/*
 * Finds the PersistenceMode a bean property carries and filters property names by it.
 * findPersistenceMode checks the field, getter, setter and constructor parameter in that order and
 * returns the first Persistence mode found, or null. dropPersistedNames introspects a bean type
 * through a mapper and removes every name whose property carries the annotation.
 */
package seo.spider.config.json;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

/** Helpers for detecting {@link Persistence} annotations on config property definitions. */
public final class ConfigPropertyFilter {

    static boolean hasPersistenceAnnotation(final BeanPropertyDefinition def){
        return findPersistenceMode(def) != null;
    }

    public static PersistenceMode findPersistenceMode(final BeanPropertyDefinition def){
        return Stream.of(def.getField(), def.getGetter(), def.getSetter(), def.getConstructorParameter())
                .filter(Objects::nonNull)
                .map(m -> m.getAnnotation(Persistence.class))
                .filter(Objects::nonNull)
                .map(Persistence::mode)
                .findFirst()
                .orElse(null);
    }

    /**
     * Removes from {@code candidates} every property name of {@code beanType} that carries
     * {@link Persistence}. A null or container type leaves the candidates unchanged.
     */
    static Collection<String> dropPersistedNames(final ObjectMapper mapper,
                                                 final JavaType beanType,
                                                 final Collection<String> candidates){
        if(beanType == null || beanType.isContainerType())
            return candidates;
        final Set<String> persisted = new HashSet<>();
        // Introspects under both the deserialisation and serialisation configs, since a property
        // may be visible on one side only, such as a getter with no setter.
        for(final BeanDescription desc : List.of(
                mapper.getDeserializationConfig().introspect(beanType),
                mapper.getSerializationConfig().introspect(beanType))){
            for(final BeanPropertyDefinition def : desc.findProperties())
                if(hasPersistenceAnnotation(def))
                    persisted.add(def.getName());
        }
        // Keeps the order of the remaining candidates and returns a new unmodifiable list; the
        // early return above hands back the input collection itself.
        return candidates.stream().filter(name -> !persisted.contains(name)).toList();
    }
}
