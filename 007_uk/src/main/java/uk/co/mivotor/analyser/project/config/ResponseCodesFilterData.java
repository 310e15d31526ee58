/*
 * Holds the response-code filter type and a use-last-response flag as two SerializableProperty
 * values, which default to RESPONSECODE_ALL and false. The copy constructor builds fresh
 * properties from the source's current values, so listeners are not carried over. Both
 * constructors pass the properties to addUnwireables through bindChildren. The property getters
 * return the live properties for attaching listeners, while the plain getters and setters read and
 * write their values.
 */
package uk.co.mivotor.analyser.project.config;

import java.io.Serializable;
import java.util.Objects;

public class ResponseCodesFilterData
	extends AbstractUnwireable
	implements Serializable
{
	// Constants

	private static final long serialVersionUID = 1L;

	// Properties

	private SerializableProperty<ResponseCodesFilterType> mResponseCodesFilterType = new SerializableProperty<>();
	private SerializableProperty<Boolean> mUseLastResponse = new SerializableProperty<>();

	// Construction

	public ResponseCodesFilterData()
	{
		super();
		mResponseCodesFilterType.set( ResponseCodesFilterType.RESPONSECODE_ALL );
		mUseLastResponse.set( false );
		bindChildren();
	}

	public ResponseCodesFilterData( ResponseCodesFilterData iCopy )
	{
		super();
		// The field initializers have already run, so these lines replace those properties;
		// bindChildren runs afterwards and so registers the replacements.
		mResponseCodesFilterType = new SerializableProperty<>( iCopy.mResponseCodesFilterType.get() );
		mUseLastResponse = new SerializableProperty<>( iCopy.mUseLastResponse.get() );
		bindChildren();
	}

	// Getters and setters

	public final ResponseCodesFilterType getResponseCodesFilterType()
	{
		return mResponseCodesFilterType.get();
	}

	public final void setResponseCodesFilterType( ResponseCodesFilterType iResponseCodesFilterType )
	{
		mResponseCodesFilterType.set( iResponseCodesFilterType );
	}

	public final boolean isUseLastResponse()
	{
		// Unboxes the stored Boolean, which starts as false or as a copy of another instance's
		// value.
		return mUseLastResponse.get();
	}

	public final void setUseLastResponse( boolean iUseLastResponse )
	{
		mUseLastResponse.set( iUseLastResponse );
	}

	public final SerializableProperty<ResponseCodesFilterType> getResponseCodesFilterTypeProperty()
	{
		return mResponseCodesFilterType;
	}

	public final SerializableProperty<Boolean> getUseLastResponseProperty()
	{
		return mUseLastResponse;
	}

	@Override
	public int hashCode()
	{
		// Always throws, so instances cannot be kept in hash-based collections.
		throw new UnsupportedOperationException();
	}

	// Standard

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( !( o instanceof ResponseCodesFilterData ) )
			return false;

		ResponseCodesFilterData that = (ResponseCodesFilterData)o;

		// Compares the held values through SerializableProperty.equals, not the property objects.
		return
			Objects.equals( mUseLastResponse, that.mUseLastResponse ) &&
			Objects.equals( mResponseCodesFilterType, that.mResponseCodesFilterType );
	}

	@Override
	public String toString()
	{
		return "ResponseCodesFilterData [mResponsCodesFilterType=" + mResponseCodesFilterType.get() +
			", mUseLastResponse=" + mUseLastResponse.get() + "]";
	}

	// Helpers

	private void bindChildren()
	{
		// Both properties are registered only after they hold their final objects.
		addUnwireables(
			mResponseCodesFilterType,
			mUseLastResponse
		);
	}
}
