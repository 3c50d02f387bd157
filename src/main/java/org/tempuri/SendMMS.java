/*
 * JAXB-bound request of the SendMMS operation; field access maps each field to a child element,
 * written in propOrder order.
 */
package org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type: the request of SendMMS.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userName",
    "password",
    "title",
    "userNumbers",
    "mmsContent",
    "sendType"
})
@XmlRootElement(name = "SendMMS")
public class SendMMS {

    protected String userName;
    protected String password;
    protected String title;
    protected String userNumbers;
    // The element is named MMSContent, not mmsContent, and JAXB writes the byte array as base64.
    @XmlElement(name = "MMSContent")
    protected byte[] mmsContent;
    // Primitive int, so it is always written, as 0 when unset.
    protected int sendType;

}
