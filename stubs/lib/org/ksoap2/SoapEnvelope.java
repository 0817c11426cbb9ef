/*
 * Replacement for the ksoap2-android library class of the same name (ksoap2 is not served by the
 * registries here). Holds the SOAP version; SoapSerializationEnvelope builds and reads the XML.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
