/*
 * Acts as a JAX-WS client service for the SOAP service "MMS" in the tempuri.org namespace. A
 * static block builds the WSDL URL once, and the no-argument constructor uses that URL. getMMSSoap
 * and getMMSSoap12 return MMSSoap proxies for two ports that differ only in port name.
 */
package org.tempuri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "MMS", 
                  wsdlLocation = "http://mmsplat.eucp.b2m.cn/mmscenterinterface/MMS.asmx?wsdl",
                  targetNamespace = "http://tempuri.org/") 
public class MMS extends Service {

    private final static URL MMS_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(MMS.class.getName());

    static {
        URL url = null;
        try {
            // getResource may return null; new URL still works because the address is absolute and
            // ignores the base.
            URL baseUrl = MMS.class.getResource(".");
            url = new URL(baseUrl, "http://mmsplat.eucp.b2m.cn/mmscenterinterface/MMS.asmx?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'http://mmsplat.eucp.b2m.cn/mmscenterinterface/MMS.asmx?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // Stays null if the URL was malformed, and the no-argument constructor then passes null to
        // Service.
        MMS_WSDL_LOCATION = url;
    }

    public MMS(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public MMS() {
        super(MMS_WSDL_LOCATION, new QName("http://tempuri.org/", "MMS"));
    }

    /**
     *
     * @return
     *     returns MMSSoap
     */
    @WebEndpoint(name = "MMSSoap")
    public MMSSoap getMMSSoap() {
        return super.getPort(new QName("http://tempuri.org/", "MMSSoap"), MMSSoap.class);
    }

    /**
     *
     * @return
     *     returns MMSSoap
     */
    @WebEndpoint(name = "MMSSoap12")
    public MMSSoap getMMSSoap12() {
        // Uses the same interface as getMMSSoap; only the port QName differs.
        return super.getPort(new QName("http://tempuri.org/", "MMSSoap12"), MMSSoap.class);
    }

}
