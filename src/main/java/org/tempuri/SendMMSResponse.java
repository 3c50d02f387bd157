package org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SendMMSResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sendMMSResult"
})
@XmlRootElement(name = "SendMMSResponse")
public class SendMMSResponse {

    // The schema has minOccurs 0, so a reply without this element leaves the field null.
    @XmlElement(name = "SendMMSResult")
    protected String sendMMSResult;

    /**
     * Gets the value of the sendMMSResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSendMMSResult() {
        // Null when the reply had no SendMMSResult element.
        return sendMMSResult;
    }

    /**
     * Sets the value of the sendMMSResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSendMMSResult(String value) {
        // With FIELD access, JAXB writes the field directly, not through this setter.
        this.sendMMSResult = value;
    }

}
