/*
 * Small HTTP client with one call that sends an optional UTF-8 XML body and reads the whole reply
 * as UTF-8 text.
 */
package com.bririren.epb_sms1;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CHttpClient {

    public CHttpClient() {
    }

    // POSTs sXML as a SOAP body, or GETs sURL when sXML is empty; returns the answer's body
    public String fSendSoap(String sURL, String sXML) throws Exception {

        HttpURLConnection conn = (HttpURLConnection) new URL(sURL).openConnection();

        try {

            // With no body, no method is set, so HttpURLConnection falls back to its default GET.
            if (sXML != null && sXML.length() > 0) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");

                OutputStream os = conn.getOutputStream();
                os.write(sXML.getBytes("utf-8"));
                os.close();
            }

            // For a status of 400 or more, getInputStream throws an IOException, so error replies
            // reach the caller as exceptions, not as bodies.
            InputStream is = conn.getInputStream();
            String sReturn = new String(is.readAllBytes(), "utf-8");
            is.close();

            return sReturn;

        } finally {
            // In finally, so the connection is released even when writing or reading throws.
            conn.disconnect();
        }
    }

}
