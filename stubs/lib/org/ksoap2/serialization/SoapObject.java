/*
 * Replacement for the ksoap2-android class of the same name: a SOAP operation (namespace and
 * name) with its properties in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    final String namespace, name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * A repeated name replaces the earlier value here; ksoap2 keeps both as two properties.
     */
    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }
}
