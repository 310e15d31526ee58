/*
 * Maps rule names to validator instances and answers lookups for the rest of the structured-data
 * code. A static block creates one instance of each validator and stores it under a lower-cased
 * key, made from a fixed namespace prefix and the validator's getName result. The map is then
 * wrapped read-only, so the set of validators is fixed once the class has loaded. Each public
 * method lower-cases the caller's name, looks it up and delegates to the validator found, with its
 * own fallback when the name is unknown. validate also normalises the value before any validator
 * sees it.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.d.a.ActionPlatform;
import uk.co.mivotor.seospider.structured.data.d.a.Alpha2Alpha3CountryCodeValidator;
import uk.co.mivotor.seospider.structured.data.d.a.Date;
import uk.co.mivotor.seospider.structured.data.d.a.DateTime;
import uk.co.mivotor.seospider.structured.data.d.a.DefinedTerm;
import uk.co.mivotor.seospider.structured.data.d.a.EUEnergyEfficiencyEnumeration;
import uk.co.mivotor.seospider.structured.data.d.a.EducationalLevelNames;
import uk.co.mivotor.seospider.structured.data.d.a.GoogleItemReviewedType;
import uk.co.mivotor.seospider.structured.data.d.a.ItemConditionEnumeration;
import uk.co.mivotor.seospider.structured.data.d.a.LanguageCode;
import uk.co.mivotor.seospider.structured.data.d.a.LearningResourceType;
import uk.co.mivotor.seospider.structured.data.d.a.LocalBusiness;
import uk.co.mivotor.seospider.structured.data.d.a.OfferItemCondition;
import uk.co.mivotor.seospider.structured.data.d.a.PhoneNumberValidator;
import uk.co.mivotor.seospider.structured.data.d.a.Sku;
import uk.co.mivotor.seospider.structured.data.d.a.Year;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.structured.data.type.validator.CorporateContactTypeValidator;
import uk.co.mivotor.seospider.structured.data.type.validator.EnergyValidator;
import uk.co.mivotor.seospider.structured.data.type.validator.InteractionTypeTerm;
import uk.co.mivotor.seospider.structured.data.type.validator.LanguageTagValidator;
import uk.co.mivotor.seospider.structured.data.type.validator.TimeValidator;

/**
 * Registry of Rules for the many schema.org validators.
 */
public final class SchemaTypeRegistry {

    private static final Logger log = LogManager.getLogger(SchemaTypeRegistry.class);
    /**
     * Keyed by the lower-cased prefixed name. Because the keys include the namespace prefix, a
     * caller must pass the full prefixed name, differing from a key only in letter case, for a
     * lookup to succeed.
     */
    private static final Map<String, Rule2> validatorsByName;

    /**
     * Private, so the class only serves its static methods.
     */
    private SchemaTypeRegistry() {
    }

    static {
        // Instances come from this package and from several other packages. HashMap.put replaces
        // any earlier entry, so if two validators report the same name, the one registered later
        // wins. The order of these lines matters only for such clashes.
        final Map<String, Rule2> registry = new HashMap<>();
        register(registry, new ActionPlatform());
        register(registry, new Alpha2Alpha3CountryCodeValidator());
        register(registry, new AgentInteractionTypeValidator());
        register(registry, new AnnouncementLocationTypeValidator());
        register(registry, new BooleanValidator());
        register(registry, new ClipValidator());
        register(registry, new ContactPointOptionValidator());
        register(registry, new CorporateContactTypeValidator());
        register(registry, new CountryCodeValidator());
        register(registry, new UnitCodeValidator());
        register(registry, new CreativeWorkValidator());
        register(registry, new CurrencyValidator());
        register(registry, new DayOfWeekValidator());
        register(registry, new Date());
        register(registry, new DateWithTimezoneValidator());
        register(registry, new DefinedTerm());
        register(registry, new DateTime());
        register(registry, new DurationValidator());
        register(registry, new RefundTypeValidator());
        register(registry, new EducationalOrganizationValidator());
        register(registry, new EnergyValidator());
        register(registry, new ExpectsAcceptanceOfCategoryValidator());
        register(registry, new EUEnergyEfficiencyEnumeration());
        register(registry, new EntryPointValidator());
        register(registry, new EducationalLevelNames());
        register(registry, new FutureDateTimeValidator());
        register(registry, new GoogleItemReviewedType());
        register(registry, new GenderTypeValidator());
        register(registry, new IdentificationValidator());
        register(registry, new IntegerValidator());
        register(registry, new InteractionTypeTerm());
        register(registry, new IPTCDigitalSourceEnumerationValidator());
        register(registry, new ItemAvailabilityValidator());
        register(registry, new ItemConditionEnumeration());
        register(registry, new Iso6391LanguageValidator());
        register(registry, new LocalBusiness());
        register(registry, new LanguageTagValidator());
        register(registry, new LanguageCode());
        register(registry, new LearningResourceType());
        register(registry, new MathSolverProblemTypeValidator());
        register(registry, new NumberValidator());
        register(registry, new OfferItemCondition());
        register(registry, new PhoneNumberValidator());
        register(registry, new PlaceValidator());
        register(registry, new RatingTypeValidator());
        register(registry, new ReservationValidator());
        register(registry, new ReturnFeesEnumerationValidator());
        register(registry, new RestrictedDietValidator());
        register(registry, new ReturnLabelSourceEnumerationValidator());
        register(registry, new ReturnMethodValidator());
        register(registry, new ReturnPolicyCategoryValidator());
        register(registry, new Sku());
        register(registry, new TimeValidator());
        register(registry, new TierBenefitEnumerationValidator());
        register(registry, new UrlValidator2());
        register(registry, new VideoInteractionTypeValidator());
        register(registry, new WearableSizeGroupValidator());
        register(registry, new WearableSizeSystemValidator());
        register(registry, new Year());
        // Wrapping after all registrations stops later code from adding or removing validators.
        // Because the map is filled once in the static initialiser, lookups need no locking.
        validatorsByName = Collections.unmodifiableMap(registry);
    }

    /**
     * Validates the given value against the expected Rule type.
     *
     * @param name  shortname of the Rule
     * @param value value to validate
     * @return true if the value can be validated against the Rule
     */
    public static boolean validate(String name, String value, boolean caseSensitive) {
        boolean valid = false;
        // Every validator reached through this method receives the value after
        // RdfUtils.normaliseDoubleLiteral and trimming, so leading and trailing whitespace never
        // reaches it.
        value = RdfUtils.normaliseDoubleLiteral(value).trim();
        // Lower-casing with the root locale mirrors register, so names that differ only in case
        // find the same entry. The root locale keeps the result independent of the machine's
        // default locale.
        Rule2 validator = validatorsByName.get(name.toLowerCase(Locale.ROOT));
        if (validator != null) {
            valid = validator.validate(value, caseSensitive);
        } else {
            log.debug("Not validating: {}", name);
        }
        return valid;
    }

    /**
     * Returns the name of the validator's schema.org URL.
     *
     * @param name shortname of the Rule
     * @return the name of the validator's schema.org URL
     */
    public static String getSchemaUrl(String name) {
        // Defaults to the name itself, so an unknown rule still yields printable text rather than
        // null.
        String schemaUrl = name;
        Rule2 validator = validatorsByName.get(name.toLowerCase(Locale.ROOT));
        if (validator != null) {
            schemaUrl = validator.getSchemaUrl();
        } else {
            log.debug("Not validating: {}", name);
        }
        return schemaUrl;
    }

    /**
     * Return an optional hint for the rule name.
     *
     * @param name name string
     * @return optional hint for validator
     */
    public static String getHintSuffix(String name) {
        // Starts empty, so unknown names and validators without a hint add nothing.
        String hint = "";
        Rule2 validator = validatorsByName.get(name.toLowerCase(Locale.ROOT));
        if (validator != null) {
            hint = validator.getHint();
            if (!hint.isEmpty()) {
                // The leading space lets callers append the hint directly after other text. For
                // the date-with-timezone rule this gives " and should include a timezone when a
                // time is given".
                hint = " " + hint;
            }
        }
        return hint;
    }

    /* add the validator to the registry */
    private static void register(Map<String, Rule2> validatorsByName, Rule2 validator) {
        // The key is the fixed namespace prefix plus getName, lower-cased with the root locale, so
        // every lookup must lower-case the same way to match.
        validatorsByName.put(("http://www.mivotor.co.uk/" + validator.getName()).toLowerCase(Locale.ROOT), validator);
    }

}
