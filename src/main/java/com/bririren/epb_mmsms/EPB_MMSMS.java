/*
 * Routes MMS requests by supplier code to the supplier-specific EPB_MMSMS1, the only supplier
 * handled, and copies that object's outcome fields into its own public fields. Each query or send
 * call first clears those fields, so afterwards they describe that call alone, and one instance is
 * not meant to be shared by concurrent callers. An unknown supplier code and a thrown exception
 * both end with m_Return false and m_Return_Code "FAIL".
 */
package com.bririren.epb_mmsms;

import com.bririren.epb_mmsms1.EPB_MMSMS1;

public class EPB_MMSMS {

  public boolean m_Return = false;
  public boolean m_Sent = false;
  public String m_Return_XML = "";
  public String m_Return_Code = "";
  public String m_Return_MSG = "";

  /**
   * Delegates straight to EPB_MMSMS1.fZipSMSFile; unlike the other methods it neither touches the
   * result fields nor catches, so failures reach the caller.
   */
  public void fZipMMSMSFile(String        dirName, 
                            String        fileName) 
     throws Exception {

    EPB_MMSMS1 epb_mmsms = new com.bririren.epb_mmsms1.EPB_MMSMS1();

    epb_mmsms.fZipSMSFile(dirName, fileName);

  }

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

  // Comparing against the literal first means a null supplier cannot throw here; null falls to the
  // unsupported branch.
  if ("1".equals(sSMS_SUPPLIER)) {
      EPB_MMSMS1 epb_mmsms = new com.bririren.epb_mmsms1.EPB_MMSMS1();

      m_Return_MSG = epb_mmsms.fQueryBalance(user_Code, password);
      
      m_Return = epb_mmsms.m_Return;
      m_Return_XML = epb_mmsms.m_Return_XML;
      m_Return_Code = epb_mmsms.m_Return_Code;
  } else {
      sMessage = "FAIL:Not support this SMS_TYPE";
      m_Return = false;
      m_Return_Code = "FAIL";
      m_Return_MSG = sMessage;
  }
   
      return m_Return_MSG;

    } catch (Exception ex) {
      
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
                         String        title, 
                         String        sFileName) 
          {
    
    String sMessage = "";

    try {
      m_Sent = false;
      m_Return = false;
      m_Return_XML = "";
      m_Return_Code = "";
      m_Return_MSG = "";

  if ("1".equals(sSMS_SUPPLIER)) {
      EPB_MMSMS1 epb_mmsms = new com.bririren.epb_mmsms1.EPB_MMSMS1();

      m_Return_MSG = epb_mmsms.fSendSMS(user_Code, password, phones, title, sFileName);
      
      m_Return = epb_mmsms.m_Return;
      m_Return_XML = epb_mmsms.m_Return_XML;
      m_Return_Code = epb_mmsms.m_Return_Code;
      m_Sent = epb_mmsms.m_Sent;
  } else {
      sMessage = "FAIL:Not support this SMS_SUPPLIER " + sSMS_SUPPLIER;
      m_Return = false;
      m_Return_Code = "FAIL";
      m_Return_MSG = sMessage;
  }
   
      // Returns the code, not the message as fQueryBalance does; for supplier "1" this is "OK" or
      // "FAIL:" plus the raw reply, while a caught exception returns the full message instead.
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
