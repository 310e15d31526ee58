/*
 * Looks up a value rule by type URL and applies it, or reports how that type is described and
 * labelled. A static initialiser builds one immutable map from lowercased type URLs to rule
 * instances. Each public method lowercases the incoming URL before the lookup, so matching ignores
 * case. validate first resolves XML entities in the value and trims it, then delegates the check
 * to the rule it found. For an unknown type, validate returns false, schemaUrl returns the type
 * string unchanged, and label returns an empty string.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.c.EntityResolver;

/**
 * Every member is static, and the map is ready once the class has loaded.
 */
public class DataTypeRegistry {
    private static final Logger LOG = LogManager.getLogger(DataTypeRegistry.class);
    /**
     * The keys are lowercased full URLs, and each value is the single shared rule instance for
     * that type.
     */
    private static final Map<String, DataType> TYPES;

    static {
        // Filled only inside this block, then wrapped so that later code cannot add or remove
        // entries.
        final Map<String, DataType> types = new HashMap<>();

        register(types, new Accessibility());
        register(types, new AccommodationFeature());
        register(types, new Action());
        register(types, new AggregateRating());
        register(types, new AudiobookFormat());
        register(types, new ContactPoint());
        register(types, new CorporateContactContactType());
        register(types, new Country());
        register(types, new CreativeWork());
        register(types, new CssSelectorType());
        register(types, new CurrencyType());
        register(types, new DateTime());
        register(types, new DateType());
        register(types, new DayOfWeek());
        register(types, new DeliveryMethod());
        register(types, new DigitalDocumentPermission());
        register(types, new Distance());
        register(types, new Duration());
        register(types, new EmailAddress());
        register(types, new EmploymentType());
        register(types, new EUEnergyEfficiencyEnumeration());
        register(types, new EventAttendanceMode());
        register(types, new EventStatusType());
        register(types, new GeoCoordinates());
        register(types, new GoogleItemReviewedType());
        register(types, new Identifier());
        register(types, new ImageObject());
        register(types, new IntegerType());
        register(types, new ItemAvailability());
        register(types, new ItemCondition());
        register(types, new JobLocationType());
        register(types, new Language());
        register(types, new Latitude());
        register(types, new LearningResourceType());
        register(types, new Longitude());
        register(types, new MathSolverProblemType());
        register(types, new MedicalSpecialty());
        register(types, new NumberType());
        register(types, new OrderStatus());
        register(types, new PaymentMethodType());
        register(types, new RatingType());
        register(types, new RefundTypeEnumeration());
        register(types, new RestrictedDiet());
        register(types, new ReturnFeesEnumeration());
        register(types, new ReturnLabelSourceEnumeration());
        register(types, new ReturnMethodEnumeration());
        register(types, new ReturnPolicyCategory());
        register(types, new SteeringPositionValue());
        register(types, new TimeType());
        register(types, new URL());
        register(types, new Video());
        register(types, new WarrantyScope());
        register(types, new WebPage());

        // Wraps the HashMap in a read-only view; nothing else keeps a reference to the mutable
        // map.
        TYPES = Collections.unmodifiableMap(types);
    }

    /**
     * Package-private, since callers only use the static methods.
     */
    DataTypeRegistry() {}

    /**
     * Returns true only when the type is registered and its rule accepts the cleaned value.
     */
    public static boolean validate(final String type, final String value, final boolean caseSensitive) {
        // resolve xml entities, then trim
        final String trimmed = EntityResolver.resolve(value).trim();
        final DataType dataType = TYPES.get(type.toLowerCase());
        if (dataType != null) {
            return dataType.validate(trimmed, caseSensitive);
        } else {
            LOG.debug("Not validating: {}", type);
            // Unregistered types count as invalid rather than raising an error, and only a debug
            // message records them.
            return false;
        }
    }

    /**
     *
     * @param type URL of the property type
     * @return either a url linking to a schema for this property type, or name of the property type
     */
    public static String schemaUrl(final String type) {
        final DataType dataType = TYPES.get(type.toLowerCase());
        if (dataType != null) {
            // Whatever the rule returns as its description is passed back, which may be a schema
            // URL or a short format note.
            return dataType.describe();
        } else {
            LOG.debug("Not validating: {}", type);
            // Falls back to the type string itself, so callers always get something to show.
            return type;
        }
    }

    /**
     * Returns the label of the given property type, prefixed with a space.
     * @param type URL of the property type
     * @return the label prefixed with a space, or an empty string if there is none
     */
    public static String label(final String type) {
        final DataType dataType = TYPES.get(type.toLowerCase());
        if (dataType != null) {
            final String label = dataType.label();
            // The leading space lets callers append the result directly after other text. An empty
            // label stays empty, so no stray space appears.
            return label.isEmpty() ? label : " " + label;
        } else {
            return "";
        }
    }

    /**
     * The key is the fixed base URL followed by the rule's type name, all lowercased. If two rules
     * share a type name, the one registered later replaces the earlier one.
     */
    private static void register(final Map<String, DataType> types, final DataType dataType) {
        types.put(("http://www.mivotor.co.uk/" + dataType.getTypeName()).toLowerCase(), dataType);
    }

}
