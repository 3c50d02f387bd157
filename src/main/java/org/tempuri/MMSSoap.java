/*
 * Defines the JAX-WS endpoint interface for the MMS SOAP service. A sendMMS call is wrapped into a
 * SendMMS request bean and unwrapped from a SendMMSResponse bean, which returns its SendMMSResult
 * string. Each Java parameter maps to the XML element named in its WebParam.
 */
package org.tempuri;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://tempuri.org/", name = "MMSSoap")
public interface MMSSoap {

    /**
     * The action value is sent as the SOAP action, and mmsContent travels as the MMSContent
     * element, which JAXB encodes as base64 text for a byte array.
     */
    @WebMethod(operationName = "SendMMS", action = "http://tempuri.org/SendMMS")
    @WebResult(name = "SendMMSResult", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "SendMMS", targetNamespace = "http://tempuri.org/", className = "org.tempuri.SendMMS")
    @ResponseWrapper(localName = "SendMMSResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.SendMMSResponse")
    public java.lang.String sendMMS(
        @WebParam(name = "userName", targetNamespace = "http://tempuri.org/")
        java.lang.String userName,
        @WebParam(name = "password", targetNamespace = "http://tempuri.org/")
        java.lang.String password,
        @WebParam(name = "title", targetNamespace = "http://tempuri.org/")
        java.lang.String title,
        @WebParam(name = "userNumbers", targetNamespace = "http://tempuri.org/")
        java.lang.String userNumbers,
        @WebParam(name = "MMSContent", targetNamespace = "http://tempuri.org/")
        byte[] mmsContent,
        @WebParam(name = "sendType", targetNamespace = "http://tempuri.org/")
        int sendType
    );
}
