package uk.co.mivotor.seospider.api.ga4.f;

import java.util.HashMap;

/**
 * Helper class wrapping the HashMap which associates a property key with its property quota record
 */
public final class PropertyQuotaRecordMap extends HashMap<String, PropertyQuotaRecord>
{
}
