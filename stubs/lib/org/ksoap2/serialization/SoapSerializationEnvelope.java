/*
 * Replacement for the ksoap2-android class of the same name: writes a SOAP 1.1 envelope around the
 * output SoapObject (in .NET style the properties take the operation's namespace) and reads the
 * result value back out of the response envelope.
 */
package org.ksoap2.serialization;

import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    boolean base64;
    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    public Object getResponse() {
        return response;
    }

    public String write() throws IOException {
        XmlSerializer xml = Xml.newSerializer();
        java.io.StringWriter out = new java.io.StringWriter();
        xml.setOutput(out);
        xml.startDocument("utf-8", null);
        xml.setPrefix("soap", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        xml.setPrefix(dotNet ? "" : "n0", request.namespace);
        xml.startTag(request.namespace, request.name);
        String childNamespace = dotNet ? request.namespace : "";
        for (Map.Entry<String, Object> property : request.properties.entrySet()) {
            Object value = property.getValue();
            xml.startTag(childNamespace, property.getKey());
            xml.text(value instanceof byte[] && base64
                    ? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : String.valueOf(value));
            xml.endTag(childNamespace, property.getKey());
        }
        xml.endTag(request.namespace, request.name);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
        return out.toString();
    }

    /** Reads the first value inside the body's response element; a SOAP fault throws. */
    public void read(String envelope) throws IOException {
        // Unlike ksoap2, which parses the whole body and throws a SoapFault from getResponse(),
        // this stub throws on any element named Fault while reading and keeps only the first
        // element two levels below Body, as text; a result with child elements fails in nextText()
        // instead.
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(envelope));
            int depth = -1;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("Body")) {
                    depth = parser.getDepth();
                } else if (parser.getName().equals("Fault")) {
                    throw new IOException("SOAP fault: " + envelope);
                } else if (depth > 0 && parser.getDepth() == depth + 2) {
                    response = new SoapPrimitive(parser.getNamespace(), parser.getName(), parser.nextText());
                    return;
                }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e);
        }
    }
}
