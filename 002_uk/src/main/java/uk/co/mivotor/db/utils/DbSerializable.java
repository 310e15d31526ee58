package uk.co.mivotor.db.utils;

import java.io.Serializable;

// marker for classes that can be persisted in the db
public interface DbSerializable extends Serializable {

}
