/*
 * Replacement for the ksoap2-android class of the same name: a simple value read from a SOAP
 * response; toString() gives its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    final String namespace, name, value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
