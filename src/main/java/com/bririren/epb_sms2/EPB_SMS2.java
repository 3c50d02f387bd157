/*
 * Offers the same public result fields and return conventions as the HTTP variant, but hands the
 * work to a Client object built from the user code, calling getBalance and sendSMS. Each call
 * clears the fields first and turns any exception into a "FAIL:" message. m_Return_XML is only
 * ever set to "", so the failure messages have an empty reply part. getSeqID builds time-based
 * identifiers from a wrapping counter held in instance state.
 */
package com.bririren.epb_sms2;

import cn.net.emay.metone.api.Client;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EPB_SMS2 {
    
    public boolean  m_Return = false;
    public boolean  m_Sent = false;
    public String   m_Return_XML = "";
    public String   m_Return_Code = "";
    public String   m_Return_MSG = "";
    
    public EPB_SMS2() {
    }
    
    /**
     * Counter for getSeqID; stays within 0 to 99.
     */
    private long SequenceNum = 0;
    
    public String fQueryBalance(String user_Code, String password){
    
        String sMessage = "";
        
        try {
                
            m_Return = false;
            
            m_Return_XML = "";
            m_Return_Code = "";
            m_Return_MSG = "";
                    
            Client cl = new Client(user_Code);
            
            // Concatenating with "" turns the balance into its string form.
            m_Return_MSG = cl.getBalance() + "";
            
            // Success is assumed whenever getBalance returns without throwing.
            m_Return_Code = "OK";
            
            m_Return = true;
                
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
    
    public String fSendSMS(String user_Code, String password, String phones, String message) {
    
        String sMessage = "";
        
        try {
        
            m_Sent = false;
            m_Return = false;
            
            m_Return_XML = "";
            m_Return_Code = "";
            m_Return_MSG = "";
            
            // "13800000000,13900000000" splits into two numbers; surrounding spaces are not
            // trimmed.
            String[] arrayPhones = phones.split(",");
            
            Client cl = new Client(user_Code);
            
            boolean result = cl.sendSMS(arrayPhones, message, "");
            
            
            if (result) {
            
                m_Return_Code = "OK";
                m_Return = true;
                m_Return_MSG = "OK";
                
            } else {
            
                m_Return_Code = "FAIL";
                m_Return = false;
                m_Return_MSG = "FAIL";
                
            }
            
            // Set whether sendSMS returned true or false; only an exception leaves it false.
            m_Sent = true;
            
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
     * The counter is increased before use, so the first call appends "01", and the call after 99
     * appends "00". In the "ddkkmmss" pattern, kk is the hour from 1 to 24. For example, day 05 at
     * 14:03:09 with counter 7 gives "0514030907", always ten characters.
     */
    private String  getSeqID(){
        
        //加1，超过99则归0
        SequenceNum = SequenceNum + 1;
        if (SequenceNum > 99) {
            SequenceNum = 0;
        }
        //最大长度=2(dd)+2(hh)+2(mm)+2(ss)+2(序号)
        SimpleDateFormat sdf = new SimpleDateFormat("ddkkmmss");
        String temp = sdf.format(new Date());
        
        // Pads single digits so the suffix is always two characters.
        if (SequenceNum < 10) {
        //小于10时在前面添一个0
            
            temp = temp + "0" + SequenceNum;
            
        } else {
            
            temp = temp + SequenceNum;
        }
        
        return temp;
        
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        
        // Queries the balance, sends one message, then queries again so the two balances can be
        // compared.
        EPB_SMS2 epb_sms2 = new EPB_SMS2();
        
        String  sUser_Code = "YOUR-CDKEY";
        String  sPassword = "YOUR-PASSWORD";
        String  sPhones = "13800000000";
        String  sMessage = "Test SMS from Singapore";
        String  sReturn = "";
        
        sReturn = epb_sms2.fQueryBalance(sUser_Code, sPassword);
        
        System.out.println("sReturn==" + sReturn);
        
        sReturn = epb_sms2.fSendSMS(sUser_Code, sPassword, sPhones, sMessage);
        
        System.out.println("sReturn==" + sReturn);
        
        sReturn = epb_sms2.fQueryBalance(sUser_Code, sPassword);
        
        System.out.println("sReturn==" + sReturn);
        
    }

}
