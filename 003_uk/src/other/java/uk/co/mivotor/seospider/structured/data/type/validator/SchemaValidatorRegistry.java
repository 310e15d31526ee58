/*
 * Keeps one validator per schema term in an unmodifiable map built once at class load, keyed by a
 * fixed URL prefix plus the term, lower-cased. Callers pass a type URL, and each static method
 * lower-cases it for the lookup. validate runs the validator on a normalised, trimmed value,
 * describe returns its expected-format text, and getLabelSuffix its note. An unknown type raises
 * no error: validate answers false, describe echoes the type back and getLabelSuffix gives no
 * suffix.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;

/**
 * Validators for structured data property values, keyed by the lower-cased term URL.
 */
public class SchemaValidatorRegistry {

    private static final Logger log = LogManager.getLogger(SchemaValidatorRegistry.class);

    /**
     * Not changed after the static block, which wraps it as unmodifiable.
     */
    private static final Map<String, SchemaTerm> validators;

    static {
        // Each register call overwrites any earlier entry with the same lower-cased key, so if two
        // validators share a term the later one wins.
        final Map<String, SchemaTerm> map = new HashMap<>();
        register(map, new AccommodationValidator());
        register(map, new AerospaceEquipmentValidator());
        register(map, new AlignmentObjectValidator());
        register(map, new AreaValidator());
        register(map, new AverageValidator());
        register(map, new ClipValidator());
        register(map, new CorporateContactTypeValidator());
        register(map, new CountryCodeValidator());
        register(map, new CountryRegionValidator());
        register(map, new CreativeWorkValidator());
        register(map, new CurrencyValidator());
        register(map, new CurrencyCodeValidator());
        register(map, new CurrencyAmountValidator());
        register(map, new DayOfWeekValidator());
        register(map, new DistanceValidator());
        register(map, new DurationValidator());
        register(map, new DurationRangeValidator());
        register(map, new EducationalLevelValidator());
        register(map, new EnergyValidator());
        register(map, new EventValidator());
        register(map, new GenderValidator());
        register(map, new HealthInsurancePlanValidator());
        register(map, new HealthPlanCostSharingSpecificationValidator());
        register(map, new HealthPlanFormularyValidator());
        register(map, new HealthPlanNetworkTierValidator());
        register(map, new HealthPlanParticipatingNetworkValidator());
        register(map, new HurricaneGovernmentValidator());
        register(map, new HurricaneRainfallValidator());
        register(map, new HurricaneWindValidator());
        register(map, new HurricaneWindSpeedValidator());
        register(map, new Iso6391LanguageValidator());
        register(map, new LanguageTagValidator());
        register(map, new LegalStatusValidator());
        register(map, new LaserRefractionValidator());
        register(map, new LaserTreatableValidator());
        register(map, new MathSolverProblemTypeValidator());
        register(map, new VisualAcuityZeroValidator());
        register(map, new VisualAcuityValidator());
        register(map, new MeasurementValidator());
        register(map, new NumberValidator());
        register(map, new RatingValidator());
        register(map, new ReadinessForBatteryReplacementZeroValidator());
        register(map, new RefundTypeValidator());
        register(map, new RestockingFeeValidator());
        register(map, new RomCodeValidator());
        register(map, new ScaledMeasurementValidator());
        register(map, new SensoryRequirementValidator());
        register(map, new ServiceCatalogTypeValidator());
        register(map, new TimeValidator());
        register(map, new TierBenefitValidator());
        register(map, new VaccineProductTypeValidator());
        register(map, new WearableSizeGroupValidator());
        register(map, new WearableSizeSystemValidator());
        register(map, new WebsiteValidator());
        // Wrapping comes after every registration, so the finished map cannot be changed through
        // validators.
        validators = Collections.unmodifiableMap(map);
    }

    /**
     * Package-private constructor; every member is static.
     */
    SchemaValidatorRegistry() {
        // Hide
    }

    /**
     * Returns true only when a validator exists for the type and accepts the value; the case flag
     * is passed on unchanged to the validator's matches2.
     */
    public static boolean validate(final String type, final String value, final boolean enableCaseSensitiveDataValidation) {
        // normaliseDouble runs before trim, so validators always receive trimmed text; type and
        // value must be non-null because both are dereferenced.
        final String val = StructuredDataUtils.normaliseDouble(value).trim();
        boolean result = false;
        SchemaTerm validator;
        // Keys and the query are both lower-cased, so the case of type does not affect the lookup.
        if ((validator = validators.get(type.toLowerCase())) != null) {
            result = validator.matches2(val, enableCaseSensitiveDataValidation);
        } else {
            // Unknown types are logged at debug level and answered with false.
            log.debug("Not validating: {}", type);
        }
        return result;
    }

    /**
     * For a registered type returns the validator's toUrl text, for example "ISO 639-1 alpha-2
     * code" for the ISO 639-1 validator; otherwise returns type unchanged.
     */
    public static String describe(final String type) {
        String result = type;
        SchemaTerm validator;
        if ((validator = validators.get(type.toLowerCase())) != null) {
            result = validator.toUrl();
        } else {
            log.debug("Not validating: {}", type);
        }
        return result;
    }

    /**
     * Puts one space before a non-empty note so it can be appended straight to a label; with no
     * validator or no note the suffix stays empty.
     */
    public static String getLabelSuffix(final String type) {
        String suffix = "";
        SchemaTerm validator;
        if ((validator = validators.get(type.toLowerCase())) != null) {
            // The assignment inside the condition stores the note, and the space is added only
            // when that note has text.
            if (!(suffix = validator.getNote()).isEmpty()) {
                suffix = " " + suffix;
            }
        }
        return suffix;
    }

    /**
     * The key comes from the validator's own getTerm, so the term's spelling fixes the type URL
     * callers must use, in any case.
     */
    private static void register(final Map<String, SchemaTerm> map, final SchemaTerm validator) {
        map.put(("http://www.mivotor.co.uk/" + validator.getTerm()).toLowerCase(), validator);
    }

}
