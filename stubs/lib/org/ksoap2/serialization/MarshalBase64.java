/*
 * Replacement for the ksoap2-android class of the same name: once registered on an envelope,
 * byte[] properties are written as base64 text.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {
    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = true;
    }
}
