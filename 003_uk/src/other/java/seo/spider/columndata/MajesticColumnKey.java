/*
 * Immutable key that describes one Majestic metric column: its display name, lookup key, cache
 * key, request level, source method and value type. All derived strings are built once in the
 * constructor. equals and hashCode give value semantics, so keys can be used in maps and sets.
 */
package seo.spider.columndata;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.majestic.MajesticMethod;
import uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel;
import uk.co.mivotor.db.utils.DbTableUtils;

public final class MajesticColumnKey
{
	private final String displayName;
	private final String lookupKey;
	private final String columnName;
	private final MajesticRequestLevel majesticType;
	private final MajesticMethod source;
	private final Class<?> valueType;
	private final String cacheKey;

	MajesticColumnKey(
			String name,
			String columnName,
			MajesticRequestLevel majesticType,
			MajesticMethod source,
			Class<?> valueType
	)
	{
		// The display name combines the metric name with the request level's localized name,
		// separated by " - ".
		this.displayName = "Majestic " + name + " - " + majesticType.getLocalizedName();
		this.columnName = columnName;
		this.majesticType = majesticType;
		this.source = source;
		this.valueType = valueType;

		// The cache key includes the request level's enum name, while the lookup key leaves it
		// out. As a result, the same metric at two levels shares a lookup key but has distinct
		// cache keys.
		this.cacheKey = DbTableUtils.sanitizeName(source.getName() + "_" + majesticType.name() + "_" + columnName);
		this.lookupKey = buildKey(source, columnName);
	}

	public final MajesticRequestLevel getMajesticType()
	{
		return majesticType;
	}

	public final String getDisplayName()
	{
		return displayName;
	}

	public final String getCacheKey()
	{
		return cacheKey;
	}

	public final String getLookupKey()
	{
		return lookupKey;
	}

	final MajesticMethod getSource()
	{
		return source;
	}

	public final Class<?> getValueType()
	{
		return valueType;
	}

	/**
	 * Static so callers can build a lookup key without an instance; it gives the same result as
	 * getLookupKey for the same method and column name.
	 */
	public static String buildKey(MajesticMethod method, String columName)
	{
		return DbTableUtils.sanitizeName(method.getName() + "_" + columName);
	}

	@Override
	public final boolean equals(Object other)
	{
		boolean result = false;

		if(this == other)
		{
			result = true;
		}
		else if(other instanceof MajesticColumnKey)
		{
			MajesticColumnKey that = (MajesticColumnKey) other;

			// source and cacheKey are not compared directly; the source enters equality only
			// through lookupKey.
			result = this.majesticType == that.majesticType
					&& Objects.equals(this.displayName, that.displayName)
					&& Objects.equals(this.lookupKey, that.lookupKey)
					&& Objects.equals(this.columnName, that.columnName)
					&& Objects.equals(this.valueType, that.valueType);
		}

		return result;
	}

	@Override
	public final int hashCode()
	{
		// Uses the same five fields as equals, so equal keys always produce equal hashes.
		return new HashCodeBuilder(17, 37)
				.append(majesticType)
				.append(displayName)
				.append(lookupKey)
				.append(columnName)
				.append(valueType)
				.toHashCode();
	}
}
