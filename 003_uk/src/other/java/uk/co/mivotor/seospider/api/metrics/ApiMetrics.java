package uk.co.mivotor.seospider.api.metrics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.text.TextUtils;
import uk.co.mivotor.utils.changes.MapFormatter;
import uk.co.mivotor.utils.fields.MapSerialisation;
import uk.co.mivotor.utils.fields.ValueSerialisers;
import uk.co.mivotor.utils.functions.ConstantPredicates;

/**
 * String-keyed metric map filled from annotated fields by reflection, with reserved keys for
 * status and error.
 */
public class ApiMetrics
{
    private static final Logger LOG = LogManager.getLogger(ApiMetrics.class);

    // NOTE: serialization version MUST be incremented if anything is changed
    private static final long STREAM_VERSION = 1;

    // Reserved metrics for the status of an API request
    private static String STATUS_KEY  = "SF_REQUEST_STATUS_KEY";

    private static String ERROR_KEY = "SF_REQUEST_ERROR_KEY";
    
    private Map<String, Object> metricsMap;

    private final StringPool storage;

    public ApiMetrics(final StringPool storage)
    {
        this.metricsMap = new HashMap<>();
        this.storage = storage;
    }

    public final void mergeFrom(final ApiMetrics extraMetrics)
    {
        // Entries from the other instance replace existing entries with the same key.
        metricsMap.putAll(extraMetrics.metricsMap);
    }

    /**
     * Update the metrics using reflection.
     * <p>
     * Non-static fields of the given POJO annotated with {@link ApiMetricKey} are stored under the annotation's key.
     * <p>
     * <em>NOTE: slow operation, not for use during mid-crawl.</em>
     *
     * @param metrics class containing fields annotated with {@link ApiMetricKey}
     * @param <T>     the class of the provided metrics POJO
     */
    public final <T> void update(final T metrics)
    {
        updateFields(metrics, ConstantPredicates.alwaysTrue(), "");
    }

    // An empty key collection accepts every annotated field
    public final <T> void updateFiltered(final T metrics, final Collection<String> apiResultKeys)
    {
        // A field is kept when the collection is empty or contains its annotation key.
        updateFields(metrics, field -> {
            if (!apiResultKeys.isEmpty() && !apiResultKeys.contains(keyOf(field)))
            {
                return false;
            }
            return true;
        }, "");
    }

    /**
     * Check if we have an entry for the given key.
     *
     * @param key the metric key
     * @return true if we contain entry for the key, otherwise false
     */
    public final boolean hasKey(final String key)
    {
        return this.metricsMap.containsKey(key);
    }

    public Object get(final String key)
    {
        return this.metricsMap.get(key);
    }

    public final void put(final String key, final Object value)
    {
        this.metricsMap.put(key, value);
    }

    public final void remove(final String key)
    {
        this.metricsMap.remove(key);
    }

    /**
     * If the status hasn't been previously been set either success or error, set it as a success.
     */
    public final void ensureSuccessStatus()
    {
        final ApiRequestStatus status;
        // An error status is left alone, so a later success check cannot hide an earlier error.
        if ((status = getStatus()) == null || status == ApiRequestStatus.UNKNOWN)
        {
            put(STATUS_KEY, ApiRequestStatus.SUCCESS);
            // Clears any leftover error text so that success always pairs with an empty error.
            put(ERROR_KEY, "");
        }
    }

    public final void setError(final String error)
    {
        put(STATUS_KEY, ApiRequestStatus.ERROR);
        // A null error is stored as an empty string, so getError never returns null from this
        // path.
        final String errorToLog = Objects.requireNonNullElse(error, "");
        final String sliced = TextUtils.truncateToWidth(errorToLog, 10000);
        if (errorToLog.length() != sliced.length())
        {
            // Error messages are capped at 10000 characters
            LOG.warn("errorMsg has been truncated from {} characters to {}", errorToLog.length(), sliced.length());
        }
        put(ERROR_KEY,sliced);
    }

    public final ApiRequestStatus getStatus()
    {
        // Missing status reads as UNKNOWN, which isSuccessOrUnknown treats as success.
        return (ApiRequestStatus) this.metricsMap.getOrDefault(STATUS_KEY, ApiRequestStatus.UNKNOWN);
    }
    public final String getError()
    {
        return (String) this.metricsMap.getOrDefault(ERROR_KEY, "");
    }

    public final boolean isSuccessOrUnknown()
    {
        return getStatus() == ApiRequestStatus.SUCCESS || getStatus() == ApiRequestStatus.UNKNOWN;
    }


    public final Set<String> keys()
    {
        // Live views of the backing map; changes through them change these metrics.
        return this.metricsMap.keySet();
    }

    public final Set<Map.Entry<String, Object>> entries()
    {
        return this.metricsMap.entrySet();
    }

    public final int size()
    {
        return this.metricsMap.size();
    }

    public final void writeMetrics(final ObjectOutputStream oos) throws IOException
    {
        oos.writeLong(STREAM_VERSION);

        MapSerialisation.writeMap(metricsMap,oos, ValueSerialisers.stringWriter(), ValueSerialisers.objectWriter());
    }

    public final void readMetrics(final ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // The version is read and ignored
        ois.readLong();

        // Replaces the whole map, dropping any entries added before the read.
        metricsMap = MapSerialisation.readMap(ois,ValueSerialisers.stringReader(), ValueSerialisers.objectReader());
    }

    /**
     * Hashing is not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public int hashCode()
    {
        // Always throws, so instances cannot be used as keys in hash-based collections or sets.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object o)
    {
        boolean result = false;
        if (this == o)
        {
            result = true;
        }
        else if (o instanceof ApiMetrics other)
        {
            result = Objects.equals(metricsMap, other.metricsMap);
        }
        return result;
    }

    @Override
    public String toString()
    {
        return "ApiMetrics [mMap=" + MapFormatter.format(metricsMap) + "]";
    }

    private <T> void updateFields(final T metrics, final Predicate<Field> additionalFilter, final String fieldPostFix)
    {
        // Only the runtime class's own fields are read; inherited annotated fields are skipped.
        final List<Field> fields = Arrays.stream(metrics.getClass().getDeclaredFields()).filter(field -> {
            // skip over static fields
            if (!Modifier.isStatic(field.getModifiers()))
            {
                return true;
            }
            return false;
        }).filter(field -> field.isAnnotationPresent(ApiMetricKey.class)).filter(additionalFilter).toList();

        for (final Field field : fields)
        {
            // The suffix is empty from every caller, so the key equals the annotation key.
            final String key = keyOf(field) + fieldPostFix;
            try
            {
                field.setAccessible(true);
                Object value = field.get(metrics);

                // Intern strings
                if (value instanceof String rawValue)
                {
                    // Interned through the shared pool to cut duplicate strings across many URLs.
                    value = this.storage.intern(rawValue);
                }

                // An existing key is still overwritten; only an error is logged.
                if (metricsMap.put(key, value) != null)
                {
                    LOG.error("Failed to add ApiMetric value as previous entry exists for key {}", key);
                }
            }
            catch (final IllegalArgumentException | IllegalAccessException e)
            {
                LOG.error("ApiMetrics.update failed to extract value for field {}, {}", key, e, e);
            }
        }
    }

    private static String keyOf(final Field field)
    {
        final ApiMetricKey annotation;
        // Called only on fields already filtered for the annotation, so it is non-null here.
        return (annotation = field.getAnnotation(ApiMetricKey.class)).key();
    }

}
