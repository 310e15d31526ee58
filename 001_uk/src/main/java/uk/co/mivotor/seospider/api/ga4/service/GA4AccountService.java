package uk.co.mivotor.seospider.api.ga4.service;

import java.util.HashMap;

import uk.co.mivotor.seospider.api.ga4.f.PropertyQuotaRecord;

/**
 * Helper class wrapping the HashMap which associates a property key with its property quota record
 */
public final class GA4AccountService extends HashMap<String, PropertyQuotaRecord>
{
}
