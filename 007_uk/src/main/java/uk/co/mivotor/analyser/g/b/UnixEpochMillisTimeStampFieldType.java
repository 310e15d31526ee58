/*
 * Unix epoch timestamp type registered under its own name and label key, passing 1000 to the
 * parent constructor.
 */
package uk.co.mivotor.analyser.g.b;

final class UnixEpochMillisTimeStampFieldType extends UnixEpochTimeStampFieldType {

    UnixEpochMillisTimeStampFieldType() {
        super("UnixEpochMillisTimeStampFieldType", "fieldtype.unix_epoch_millis", 1000);
    }
}
