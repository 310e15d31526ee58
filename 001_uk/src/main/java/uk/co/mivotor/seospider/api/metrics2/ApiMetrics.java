package uk.co.mivotor.seospider.api.metrics2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.collections.MapUtils;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Map of API metrics keyed by name, along with the status and error of the API request.
 */
public class ApiMetrics {

    /**
     * Shared by every instance; used only for warnings and errors raised while filling or
     * truncating metrics.
     */
    private static final Logger log = LogManager.getLogger(ApiMetrics.class);

    /**
     * Written as the first long of every serialised stream by writeTo, and read back but not
     * checked by readFrom.
     */
    private static final long serialVersionUID = 1;

    /**
     * The key stored in the {@link #map} where the status of the API request is stored, as an
     * {@link ApiRequestStatus}.
     */
    private static String STATUS_KEY = "SF_REQUEST_STATUS_KEY";

    /**
     * The key stored in the {@link #map} where the error message of the last API request is stored.
     */
    private static String ERROR_KEY = "SF_REQUEST_ERROR_KEY";

    /** Map of metrics; note that values can be of multiple different types. */
    private Map<String, Object> map = new HashMap<>();

    /** Normaliser applied to string field values. */
    private final Normaliser storage;

    public ApiMetrics(Normaliser storage) {
        this.storage = storage;
    }

    /**
     * Entries from the other metrics overwrite matching keys here, including the status and error
     * entries, so merge order decides which request status wins.
     */
    public final void merge(ApiMetrics other) {
        map.putAll(other.map);
    }

    /**
     * Scrapes the {@link MetricKey} annotated fields on the supplied object and uses those values
     * to populate this map.
     *
     * @param target the object to source from.
     */
    public final <T> void update(T target) {
        // An always-true filter takes in every non-static MetricKey field of the target.
        updateFields(target, Predicates.alwaysTrue());
    }

    /**
     * Scrapes those {@link MetricKey} annotated fields on the supplied object whose keys match a name
     * in the supplied collection, and uses these to populate this map. An empty collection matches
     * every key.
     *
     * @param target the object to source from.
     * @param keys collection of keys to match on; theses match those values in {@link #getKeys()}, not
     *     the field names in your POJO.
     */
    public final <T> void updateKeys(T target, Collection<String> keys) {
        updateFields(
                target,
                field -> {
                    // An empty key collection disables filtering, so passing an empty set means
                    // "all keys", not "none".
                    if (!keys.isEmpty() && !keys.contains(ApiMetrics.keyOf(field))) {
                        return false;
                    }
                    return true;
                });
    }

    public final boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public Object get(String key) {
        return map.get(key);
    }

    public final void put(String key, Object value) {
        map.put(key, value);
    }

    public final void remove(String key) {
        map.remove(key);
    }

    /**
     * Initialise the status and error entries, stored in the {@link #map} under the {@link
     * #STATUS_KEY} and {@link #ERROR_KEY} keys, when no status has been set yet.
     *
     * <p>The defaults are:
     *
     * <p>{@link #STATUS_KEY} -> {@link ApiRequestStatus#SUCCESS} {@link #ERROR_KEY} ''
     * (Empty String)
     */
    public final void initDefaults() {
        ApiRequestStatus status;
        // A missing status and an explicit UNKNOWN status are both reset; any other status, such
        // as ERROR, is kept together with its message.
        if ((status = getStatus()) == null) {
            put(STATUS_KEY, ApiRequestStatus.SUCCESS);
            put(ERROR_KEY, "");
        } else if (status == ApiRequestStatus.UNKNOWN) {
            put(STATUS_KEY, ApiRequestStatus.SUCCESS);
            put(ERROR_KEY, "");
        }
    }

    public final void setError(String msg) {
        put(STATUS_KEY, ApiRequestStatus.ERROR);
        // A null message is stored as an empty string, so getError never returns null after
        // setError.
        msg = Objects.requireNonNullElse(msg, "");
        // Messages are capped at a width of 10000 so one very long error cannot bloat the stored
        // map.
        final String truncated = TextUtils2.truncateToWidth(msg, 10000);
        if (msg.length() != truncated.length()) {
            log.warn(
                    "errorMsg has been truncated from {} characters to {}",
                    msg.length(),
                    truncated.length());
        }
        put(ERROR_KEY, truncated);
    }

    public final ApiRequestStatus getStatus() {
        // With no status entry the request is reported as UNKNOWN, not SUCCESS.
        return (ApiRequestStatus) map.getOrDefault(STATUS_KEY, ApiRequestStatus.UNKNOWN);
    }

    public final String getError() {
        // Returns an empty string when no error has been recorded.
        return (String) map.getOrDefault(ERROR_KEY, "");
    }

    public final boolean isOk() {
        // UNKNOWN counts as ok, so metrics that never had a status set are treated as successful.
        return getStatus() == ApiRequestStatus.SUCCESS || getStatus() == ApiRequestStatus.UNKNOWN;
    }

    public final Set<String> getKeys() {
        // This is the live key set of the map; removing from it removes entries from these
        // metrics.
        return map.keySet();
    }

    public final Set<Map.Entry<String, Object>> getEntries() {
        return map.entrySet();
    }

    public final int size() {
        return map.size();
    }

    public final void writeTo(ObjectOutputStream out) throws IOException {
        // The long is written before the map; readFrom must consume it first to stay aligned with
        // the stream.
        out.writeLong(serialVersionUID);
        MapSerialiser.writeMap(map, out, Serialisers.stringSerialiser(), Serialisers.objectSerialiser());
    }

    public final void readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException {
        @SuppressWarnings("unused")
        long uid = in.readLong();
        // Replaces the whole map, discarding anything put before reading.
        this.map =
                MapSerialiser.readMap(in, Serialisers.stringUnserialiser(), Serialisers.objectUnserialiser());
    }

    // Hashcode and Equals

    @Override
    public int hashCode() {
        // Instances must not be used as hash keys or set members even though equals is defined.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj instanceof ApiMetrics other) {
            // Equality compares only the map contents; the normaliser is ignored.
            result = Objects.equals(this.map, other.map);
        }
        return result;
    }

    @Override
    public String toString() {
        return "ApiMetrics [mMap=" + MapUtils.toMultilineString(map) + "]";
    }

    /**
     * Only fields declared directly on the target's class are scanned; inherited MetricKey fields
     * are not picked up.
     */
    private <T> void updateFields(T target, Predicate<Field> fieldFilter) {
        // Get all fields of the target object that are annotated.
        final var annotatedFields =
                Arrays.stream(target.getClass().getDeclaredFields())
                        // Skip static fields.
                        .filter(
                                field -> {
                                    if (!Modifier.isStatic(field.getModifiers())) {
                                        return true;
                                    }
                                    return false;
                                })
                        // Only care about the MetricKey annotated fields.
                        .filter(field -> field.isAnnotationPresent(MetricKey.class))
                        // Caller-supplied filter.
                        .filter(fieldFilter)
                        .toList();
        // Add the key/value pairs.
        for (Field field : annotatedFields) {
            final var key = keyOf(field);
            try {
                // Needed to read private fields of the target.
                field.setAccessible(true);
                Object value = field.get(target);
                if (value instanceof String) {
                    // Only String values pass through the normaliser; other types are stored as
                    // they are.
                    value = storage.normalise((String) value);
                }
                // Add the key/value into the map.
                final var old = map.put(key, value);
                // Existing keys are still overwritten by the new value; the collision is only
                // logged, so two fields sharing a key leave the later one in the map.
                if (old != null) {
                    log.error("Failed to add ApiMetric value as previous entry exists for key {}", key);
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                log.error("ApiMetrics.update failed to extract value for field {}, {}", key, e, e);
            }
        }
    }

    /** Returns the key that is going to be written into {@link #getKeys()} for the supplied field. */
    private static String keyOf(Field annotatedField) {
        final var annotation = annotatedField.getAnnotation(MetricKey.class);
        return annotation.key();
    }
}
