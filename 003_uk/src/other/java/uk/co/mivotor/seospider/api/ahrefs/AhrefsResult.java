package uk.co.mivotor.seospider.api.ahrefs;

/**
 * Result of a subscription-info request. {@link AhrefsSubscriptionSuccess} carries the parsed limits and usage;
 * {@link AhrefsSubscriptionError} carries a localized error message.
 */
public sealed interface AhrefsResult permits AhrefsSubscriptionSuccess, AhrefsSubscriptionError { }
