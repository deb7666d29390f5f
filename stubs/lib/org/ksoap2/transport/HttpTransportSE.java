// Stands in for the ksoap2 library: posts an envelope over HTTP with its SOAPAction and parses the reply.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {

	private String url;
	private int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			// Unlike ksoap2's transport, which sends its own User-Agent header, this stub sends
			// only Content-Type and SOAPAction.
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = con.getOutputStream();
			out.write(request);
			out.close();
			int code = con.getResponseCode();
			InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
			if (in == null)
				throw new IOException("HTTP " + code);
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
			if (code >= 400)
				throw new IOException("HTTP " + code);
		} finally {
			con.disconnect();
		}
	}
}
