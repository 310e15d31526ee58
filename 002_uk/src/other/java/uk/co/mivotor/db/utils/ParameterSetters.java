/*
 * Holds one ParameterSetter per value kind. Each one casts a non-null value and binds it with the
 * matching typed setter, and binds null through setObject.
 */
package uk.co.mivotor.db.utils;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;

@SuppressWarnings( "PMD" )
public final class ParameterSetters {

	public static final ParameterSetter BOOLEAN = ( ps, position, value ) -> {
		if ( value != null ) {
			// A value of another type throws ClassCastException; for example, an Integer passed to
			// BOOLEAN.
			ps.setBoolean( position, (Boolean) value );
		} else {
			// Null goes straight to setObject and is never cast, so it is never unboxed.
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter INTEGER = ( ps, position, value ) -> {
		if ( value != null ) {
			ps.setInt( position, (Integer) value );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter FLOAT = ( ps, position, value ) -> {
		if ( value != null ) {
			ps.setFloat( position, (Float) value );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter DOUBLE = ( ps, position, value ) -> {
		if ( value != null ) {
			ps.setDouble( position, (Double) value );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter LONG = ( ps, position, value ) -> {
		if ( value != null ) {
			ps.setLong( position, (Long) value );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter STRING = ( ps, position, value ) -> {
		if ( value != null ) {
			ps.setString( position, (String) value );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter TIMESTAMP = ( ps, position, value ) -> {
		if ( value != null ) {
			// The value must be a Long holding epoch milliseconds; for example, 1000L binds one
			// second after the epoch.
			ps.setTimestamp( position, new Timestamp( (Long) value ) );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter CLOB = ( ps, position, value ) -> {
		if ( value != null ) {
			// The Clob comes from the statement's own connection and is filled from position 1,
			// the first position in JDBC LOB numbering.
			Clob clob = ps.getConnection().createClob();
			clob.setString( 1, (String) value );
			ps.setClob( position, clob );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter BYTES = ( ps, position, value ) -> {
		if ( value != null ) {
			// Works like CLOB, but with a Blob that is filled from a raw byte array.
			Blob blob = ps.getConnection().createBlob();
			byte[] bytes = (byte[]) value;
			blob.setBytes( 1, bytes );
			ps.setBlob( position, blob );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter BYTE_ARRAY = ( ps, position, value ) -> {
		if ( value != null ) {
			Blob blob = ps.getConnection().createBlob();
			ByteArray bytes = (ByteArray) value;
			blob.setBytes( 1, bytes.id1986286646() );
			ps.setBlob( position, blob );
		} else {
			ps.setObject( position, value );
		}
	};

	public static final ParameterSetter OBJECT = ( ps, position, value ) -> {
		if ( value != null ) {
			// A non-null value is bound with the SQL type BINARY instead of a type inferred from
			// its class.
			ps.setObject( position, value, Types.BINARY );
		} else {
			ps.setObject( position, value );
		}
	};
}
