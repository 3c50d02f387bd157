/*
 * Routes SMS balance queries and sends by supplier code, "1" to EPB_SMS1 and "2" to EPB_SMS2, and
 * copies the chosen client's result fields into its own public fields. Every call clears those
 * fields first, so they describe only the latest call. Any other code, including null, sets
 * m_Return false and m_Return_Code "FAIL" with a message naming the code. Exceptions are caught
 * and reported the same way rather than thrown.
 */
package com.bririren.epb_sms;

import com.bririren.epb_sms1.EPB_SMS1;
import com.bririren.epb_sms2.EPB_SMS2;

public class EPB_SMS {

  public boolean m_Return = false;
  public boolean m_Sent = false;
  public String m_Return_XML = "";
  public String m_Return_Code = "";
  public String m_Return_MSG = "";

  public String fQueryBalance(String        sSMS_SUPPLIER,
                              String        user_Code, 
                              String        password) 
          {
    
    String sMessage = "";

    try {
      m_Return = false;
      m_Return_XML = "";
      m_Return_Code = "";
      m_Return_MSG = "";

  if ("1".equals(sSMS_SUPPLIER)) {
      EPB_SMS1 epb_sms = new com.bririren.epb_sms1.EPB_SMS1();

      m_Return_MSG = epb_sms.fQueryBalance(user_Code, password);
      
      m_Return = epb_sms.m_Return;
      m_Return_XML = epb_sms.m_Return_XML;
      m_Return_Code = epb_sms.m_Return_Code;
  } else if ("2".equals(sSMS_SUPPLIER)) {
      EPB_SMS2 epb_sms = new com.bririren.epb_sms2.EPB_SMS2();

      m_Return_MSG = epb_sms.fQueryBalance(user_Code, password);
      
      m_Return = epb_sms.m_Return;
      m_Return_XML = epb_sms.m_Return_XML;
      m_Return_Code = epb_sms.m_Return_Code;
  } else {
      // For example, supplier "3" gives "FAIL:Not support this SMS Supplier 3", which
      // fQueryBalance then returns.
      sMessage = "FAIL:Not support this SMS Supplier " + sSMS_SUPPLIER;
      m_Return = false;
      m_Return_Code = "FAIL";
      m_Return_MSG = sMessage;
  }
   
      return m_Return_MSG;

    } catch (Exception ex) {
      
      // m_Return_XML is still empty here if the supplier call itself threw, because the copy
      // happens only after that call returns.
      sMessage = "FAIL:fQueryBalance() " + m_Return_XML + " " + ex;
      System.out.println(sMessage);
      m_Return = false;
      m_Return_Code = "FAIL";
      m_Return_MSG = sMessage;
      
      return sMessage;
    }
  }

  public String fSendSMS(String        sSMS_SUPPLIER,
                         String        user_Code, 
                         String        password, 
                         String        phones, 
                         String        message) 
          {
    
    String sMessage = "";

    try {
      m_Sent = false;
      m_Return = false;
      m_Return_XML = "";
      m_Return_Code = "";
      m_Return_MSG = "";

  if ("1".equals(sSMS_SUPPLIER)) {
      EPB_SMS1 epb_sms = new com.bririren.epb_sms1.EPB_SMS1();

      m_Return_MSG = epb_sms.fSendSMS(user_Code, password, phones, message);
      
      m_Return = epb_sms.m_Return;
      m_Return_XML = epb_sms.m_Return_XML;
      m_Return_Code = epb_sms.m_Return_Code;
      m_Sent = epb_sms.m_Sent;
  } else if ("2".equals(sSMS_SUPPLIER)) {
      EPB_SMS2 epb_sms = new com.bririren.epb_sms2.EPB_SMS2();

      m_Return_MSG = epb_sms.fSendSMS(user_Code, password, phones, message);
      
      m_Return = epb_sms.m_Return;
      m_Return_XML = epb_sms.m_Return_XML;
      m_Return_Code = epb_sms.m_Return_Code;
      m_Sent = epb_sms.m_Sent;
  } else {
      sMessage = "FAIL:Not support this SMS_SUPPLIER " + sSMS_SUPPLIER;
      m_Return = false;
      m_Return_Code = "FAIL";
      m_Return_MSG = sMessage;
  }
   
      // Returns the code rather than the message, while m_Return_MSG holds whatever the supplier's
      // fSendSMS returned; after a caught exception the full message is returned instead, and it
      // also starts with FAIL.
      return m_Return_Code;
      
    } catch (Exception ex) {
      
      sMessage = "FAIL:fSendSMS() " + ex;
      System.out.println(sMessage);
      m_Return = false;
      m_Return_Code = "FAIL";
      m_Return_MSG = sMessage;
      
      return sMessage;
    }
  }

}
