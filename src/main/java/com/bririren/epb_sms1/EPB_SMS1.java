/*
 * Sends SMS messages and queries an account balance over an HTTP gateway. Each call URL-encodes
 * its arguments into a query string, sends it through CHttpClient.fSendSoap with an empty second
 * argument, parses the XML reply with DOM, and stores the outcome in the public m_ fields. Every
 * call clears those fields first, so they only describe the most recent call, and concurrent calls
 * on one instance overwrite each other's results. Exceptions are never thrown to the caller; they
 * become a returned "FAIL:" message.
 */
package com.bririren.epb_sms1;

import java.io.StringReader;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class EPB_SMS1 {

    /**
     * True only when the last call's reply counted as success; fSendSMS alone also sets m_Sent,
     * once a reply has been parsed.
     */
    public boolean  m_Return = false;
    public boolean  m_Sent = false;
    /**
     * Raw reply text, kept so that the failure messages built in the catch blocks can include it.
     */
    public String   m_Return_XML = "";
    public String   m_Return_Code = "";
    public String   m_Return_MSG = "";
    
    public EPB_SMS1() {
    }

    /**
     * Returns the reply's message text whenever parsing succeeds, whether or not the reply reports
     * an error, so callers must check m_Return or m_Return_Code to tell success apart.
     */
    public String fQueryBalance(String user_Code, String password){
    
        String sMessage = "";
        
        try {
                
            m_Return = false;
            
            // Cleared before the request so that a request that throws reports an empty reply
            // rather than the previous call's.
            m_Return_XML = "";
            m_Return_Code = "";
            m_Return_MSG = "";
                    
            String  sURL = "http://sdkhttp.eucp.b2m.cn/sdkproxy/querybalance.action";
            String  sURL_Param = "";
            
            // URLEncoder escapes '&', '=' and spaces (a space becomes '+'), so the values cannot
            // split the query string; an encoding failure lands in the catch block.
            sURL_Param = sURL + "?" + "cdkey=" + URLEncoder.encode(user_Code, "utf-8") + "&password=" + URLEncoder.encode(password, "utf-8");
            
            CHttpClient chttpClient = new CHttpClient();
            m_Return_XML = chttpClient.fSendSoap(sURL_Param, "");

            System.out.println("m_Return_XML = " + m_Return_XML);

            DocumentBuilderFactory  dbf;
            dbf = DocumentBuilderFactory.newInstance();
            // the response comes from the network, so external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            
            DocumentBuilder db;
            db = dbf.newDocumentBuilder();
            
            Document doc;
            doc = db.parse(new InputSource(new StringReader(m_Return_XML)));
            
            // If the error element is missing or empty, item(0) or getFirstChild() yields null and
            // the NullPointerException is caught, giving "FAIL".
            m_Return_Code = doc.getElementsByTagName("error").item(0).getFirstChild().getNodeValue();
            m_Return_MSG = doc.getElementsByTagName("message").item(0).getFirstChild().getNodeValue();
            
            // Success only for the exact text "0".
            m_Return = m_Return_Code.equals("0");
                
            return m_Return_MSG;
            
        } catch (Exception ex) {
        
            // m_Return_XML is empty here if the request itself failed, or holds the reply if
            // parsing failed.
            sMessage = "FAIL:fQueryBalance() " + m_Return_XML + " " + ex;
            System.out.println(sMessage);
            
            m_Return = false;
            m_Return_Code = "FAIL";
            m_Return_MSG = sMessage;
            
            return sMessage;
        }
        
    }
    
    /**
     * The phones string is sent as one parameter, so a comma-separated list such as "a,b" goes out
     * as "a%2Cb".
     */
    public String fSendSMS(String user_Code, String password, String phones, String message) {
    
        String sMessage = "";
        
        try {
        
            m_Sent = false;
            m_Return = false;
            
            m_Return_XML = "";
            m_Return_Code = "";
            m_Return_MSG = "";
            
            CHttpClient chttpClient = new CHttpClient();
            
            String sParam = "";
            String sURL_Param = "";
            String sURL = "http://sdkhttp.eucp.b2m.cn/sdkproxy/sendsms.action";
                    
            sParam = "cdkey=" + URLEncoder.encode(user_Code, "utf-8") + "&password=" + URLEncoder.encode(password, "utf-8") + "&phone=" + URLEncoder.encode(phones, "utf-8") + "&message=" + URLEncoder.encode(message, "utf-8");
                    
            sURL_Param = sURL + "?" + sParam;
            
            m_Return_XML = chttpClient.fSendSoap(sURL_Param, "");

            System.out.println("m_Return_XML =  " + m_Return_XML);
            
            DocumentBuilderFactory  dbf;
            dbf = DocumentBuilderFactory.newInstance();
            // the response comes from the network, so external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            
            DocumentBuilder db;
            db = dbf.newDocumentBuilder();
            
            Document doc;
            doc = db.parse(new InputSource(new StringReader(m_Return_XML)));
            
            m_Return_Code = doc.getElementsByTagName("error").item(0).getFirstChild().getNodeValue();
            m_Return_MSG = doc.getElementsByTagName("message").item(0).getFirstChild().getNodeValue();
            
            // Set once a reply was parsed, even when the code below reports failure.
            m_Sent = true;
            
            // Codes "0" and "52" both map to "OK"; any other code returns "FAIL:" followed by the
            // raw reply, so a caller can test the first two characters for "OK".
            if (m_Return_Code.equals("0") || (m_Return_Code.equals("52"))) {
                m_Return_Code = "OK";
                m_Return = true;
            } else {
                m_Return_Code = "FAIL:" + m_Return_XML;
                m_Return = false;
            }
            
            return m_Return_Code;
            
        } catch (Exception ex) {
        
            sMessage = "FAIL:fSendSMS() " + m_Return_XML + " " + ex;
            System.out.println(sMessage);
            
            m_Return = false;
            m_Return_Code = "FAIL";
            m_Return_MSG = sMessage;
            
            return sMessage;
        }
        
    }

    /**
     * Runs a single balance query and prints the returned message.
     */
    public static void main(String[] args) {
        
        EPB_SMS1 epb_sms = new EPB_SMS1();
        
        String  sUser_Code = "YOUR-CDKEY";
        String  sPassword = "YOUR-PASSWORD";
        String  sPhones = "13800000000";
        String  sMessage = "Test SMS from Singapore";
        String  sReturn = "";
        
        sReturn = epb_sms.fQueryBalance(sUser_Code, sPassword);
        
        System.out.println("sReturn==" + sReturn);
    }

}
