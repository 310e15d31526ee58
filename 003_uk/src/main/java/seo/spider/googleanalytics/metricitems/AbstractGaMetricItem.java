/*
 * Base for metric cells that turn response text into a typed value: setValue hands non-null text
 * to the subclass parse and keeps the result, which getValue, getText and toString then expose.
 */
package seo.spider.googleanalytics.metricitems;

import java.util.Objects;

public abstract class AbstractGaMetricItem implements GAMetricItem
{
	private static final long serialVersionUID = 1L;
	
	protected Object mItem;
	
	protected abstract Object parse(String _value);
	
	@Override
	public final void setValue(String _value)
	{
		// Null input is ignored, so an earlier value stays in place; exceptions thrown by parse
		// reach the caller.
		if(_value != null)
		{
			mItem = parse(_value);
		}
	}
	
	@Override
	public Object getValue()
	{
		return mItem;
	}

	@Override
	public String getText()
	{
		String result = null;
		if(mItem != null)
		{
			result = mItem.toString();
		}
		return result;
	}

	@Override
	public String toString()
	{
		String result = null;
		if(mItem != null)
		{
			result = mItem.toString();
		}
		return result;
	}

	@Override
	public int hashCode()
	{
		// Throws on every call, so instances cannot serve as hash-based set members or map keys.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(Object _obj)
	{
		boolean equal = false;
		if(this == _obj)
		{
			equal = true;
		}
		else if(_obj instanceof AbstractGaMetricItem)
		{
			AbstractGaMetricItem item = (AbstractGaMetricItem) _obj;
			equal = Objects.equals(mItem, item.mItem);
		}
		return equal;
	}
}
