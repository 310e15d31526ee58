/*
 * Holds three fixed values for a column: a tag string, an id1559958236 value parameterised by id
 * and Object, and a Class used for sorting. All three are set once in the constructor and only
 * read afterwards.
 */
package seo.spider.columndata;

import java.io.Serializable;

public class ColumnMetaData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String mTag;
	/**
	 * Serialising this object also serialises this field's runtime object, so that object must
	 * itself be Serializable, or writeObject throws NotSerializableException.
	 */
	private final uk.co.mivotor.utils.q.id1559958236<uk.co.mivotor.seospider.api.j.id, Object> mToMetric;
	private final Class<?> mSortClass;

	public ColumnMetaData(final String tag, final uk.co.mivotor.utils.q.id1559958236<uk.co.mivotor.seospider.api.j.id, Object> toMetric,
						  final Class<?> sortClass) {
		mTag = tag;
		mToMetric = toMetric;
		mSortClass = sortClass;
	}

	public final String getTag() {
		return mTag;
	}

	public final uk.co.mivotor.utils.q.id1559958236<uk.co.mivotor.seospider.api.j.id, Object> getToMetric() {
		return mToMetric;
	}

	public final Class<?> getSortClass() {
		return mSortClass;
	}
}
