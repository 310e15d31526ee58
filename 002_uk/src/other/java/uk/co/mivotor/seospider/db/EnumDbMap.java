/*
 * Keeps one T per enum constant, each created in the constructor by createFunction with the shared
 * connection. The two id769725354 calls are forwarded to every held value in enum declaration
 * order, which is EnumMap's iteration order.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BiFunction;

public abstract class EnumDbMap<E extends Enum<E>, T extends id769725354> implements id769725354 {

    private final Map<E, T> byType;

    protected EnumDbMap(
            Class<E> typeClass,
            E[] typeValues,
            BiFunction<Connection, E, T> createFunction,
            Connection connection) {
        byType = new EnumMap<>(typeClass);
        Arrays.stream(typeValues).forEach(type -> byType.put(type,
                createFunction.apply(connection, type)));
    }

    @Override
    public void id1986286646() {
        byType.values().forEach(T::id1986286646);
    }

    @Override
    public void id185793919() {
        byType.values().forEach(T::id185793919);
    }

    /**
     * Returns null for a constant that was not in typeValues.
     */
    public final T get(Enum<E> type) {
        return byType.get(type);
    }
}
