// Stands in for the ksoap2 library: a SOAP 1.1 envelope that writes bodyOut and parses the reply
// into bodyIn (a SoapObject; leaf elements become SoapPrimitive).
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	/**
	 * The version is ignored; this envelope always writes SOAP 1.1.
	 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ ENV + "\"><soap:Body><" + request.getName() + " xmlns=\"" + request.getNamespace() + "\">");
		writeChildren(sb, request);
		return sb.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	private void writeChildren(StringBuilder sb, KvmSerializable obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			PropertyInfo info = new PropertyInfo();
			obj.getPropertyInfo(i, new Hashtable(), info);
			Object value = obj.getProperty(i);
			if (value == null)
				continue;
			sb.append('<').append(info.name).append('>');
			if (value instanceof KvmSerializable)
				writeChildren(sb, (KvmSerializable) value);
			else
				sb.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			sb.append("</").append(info.name).append('>');
		}
	}

	/** Fills bodyIn from the reply; a SOAP fault or an unreadable reply throws IOException. */
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			body = (Element) f.newDocumentBuilder().parse(in).getDocumentElement()
					.getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply", e);
		}
		Element first = body == null ? null : firstElement(body);
		if (first == null)
			throw new IOException("Empty SOAP reply");
		// A fault throws a plain IOException with its text, where ksoap2 throws SoapFault, an
		// IOException subclass holding the fault's code and string.
		if ("Fault".equals(first.getLocalName()))
			throw new IOException("SOAP fault: " + first.getTextContent().trim());
		bodyIn = read(first);
	}

	private static Element firstElement(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	/** An element with child elements, or with no text, is a SoapObject; otherwise a SoapPrimitive. */
	private static Object read(Element e) {
		if (firstElement(e) == null && e.getTextContent().length() > 0)
			return new SoapPrimitive(e.getTextContent());
		SoapObject obj = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				obj.addProperty(c.getLocalName(), read((Element) c));
		return obj;
	}
}
