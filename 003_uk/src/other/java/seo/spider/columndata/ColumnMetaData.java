/*
 * Immutable holder for a tag, a serializable function from id2140107084 to Object, and a sort
 * Class, each fixed in the constructor and returned unchanged by its getter.
 */
package seo.spider.columndata;

import java.io.Serializable;

import uk.co.mivotor.seospider.api.b.id2140107084;
import uk.co.mivotor.utils.functional.SerializableFunction;

public class ColumnMetaData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String mTag;
	/**
	 * Typed as SerializableFunction because a plain lambda stored here would make serializing this
	 * class fail with NotSerializableException.
	 */
	private final SerializableFunction<id2140107084, Object> mToMetric;
	private final Class<?> mSortClass;

	public ColumnMetaData(String tag, SerializableFunction<id2140107084, Object> metric, Class<?> sortClass)
	{
		mTag = tag;
		mToMetric = metric;
		mSortClass = sortClass;
	}

	public final String getTag()
	{
		return mTag;
	}

	public final SerializableFunction<id2140107084, Object> getToMetric()
	{
		return mToMetric;
	}

	public final Class<?> getSortClass()
	{
		return mSortClass;
	}
}
