/*
 * Talks to a remote MMS service and prepares the content to send. fZipSMSFile scans a directory
 * for image, text and MIDI files, writes an epb.smil slide script that pairs them by position,
 * then hands the directory to ZipCompressor. fSendSMS reads a file's bytes and sends them through
 * the MMS SOAP client, and fQueryBalance posts a hand-built SOAP request and reads its result
 * element. The send and query methods reset and then fill the public result fields, so those
 * fields reflect only the latest call, and they report failures through them rather than by
 * throwing.
 */
package com.bririren.epb_mmsms1;

import com.bririren.epb_sms1.CHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.tempuri.MMS;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class EPB_MMSMS1 {

  /**
   * Result fields read by callers after each call; m_Return_XML holds the raw SOAP reply of
   * fQueryBalance and stays empty after fSendSMS.
   */
  public boolean m_Return = false;
  public boolean m_Sent = false;
  public String m_Return_XML = "";
  public String m_Return_Code = "";
  public String m_Return_MSG = "";

  public EPB_MMSMS1() {
  }

  public String fQueryBalance(String        user_Code, 
                              String        password) 
          {
    
    String sMessage = "";

    try {
      m_Return = false;
      m_Return_XML = "";
      m_Return_Code = "";
      m_Return_MSG = "";

  String sURL_Param = "http://mmsplat.eucp.b2m.cn/MMSCenterInterface/MMS.asmx";
    // Credentials go through escapeXml so characters such as & or < in them cannot alter the
    // envelope's structure.
    String m_Send_XML = new StringBuilder()
      .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
      .append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
      .append("<soap:Body>")
      .append("<GetMMSCount xmlns=\"http://tempuri.org/\">")
      .append("<userName>").append(escapeXml(user_Code)).append("</userName>")
      .append("<password>").append(escapeXml(password)).append("</password>")
      .append("<sendType>1</sendType>")
      .append("</GetMMSCount>")
      .append("</soap:Body>")
      .append("</soap:Envelope>")
      .toString();

    CHttpClient chttpClient = new CHttpClient();
    m_Return_XML = chttpClient.fSendSoap(sURL_Param, m_Send_XML);
    
    System.out.println("m_Return_XML = "+m_Return_XML);

    DocumentBuilderFactory dbf= DocumentBuilderFactory.newInstance();
    // The response comes from a remote server; refuse DOCTYPE declarations (XXE)
    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    DocumentBuilder db = dbf.newDocumentBuilder();

    Document doc = db.parse(new InputSource( new StringReader( m_Return_XML ) ));
    
    // Takes the text of the first GetMMSCountResult element; if the reply lacks that element or it
    // is empty, the null node throws, and the catch turns that into a FAIL message that includes
    // the raw reply. m_Return_Code stays empty on success.
    m_Return_MSG = doc.getElementsByTagName("GetMMSCountResult").item(0).getFirstChild().getNodeValue();
    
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

  public String fSendSMS(String        user_Code, 
                         String        password, 
                         String        phones, 
                         String        title, 
                         String        fileName) 
          {
    
    String sMessage = "";

    try {
      m_Sent = false;
      m_Return = false;
      m_Return_XML = "";
      m_Return_Code = "";
      m_Return_MSG = "";

  MMS mms = new MMS();
  FileInputStream fs = new FileInputStream(fileName);
  byte[] MMScontent =  new byte[fs.available()];
  fs.read(MMScontent,0,MMScontent.length);
  fs.close();
    String sReturn = mms.getMMSSoap().sendMMS(user_Code, password, title, phones, MMScontent, 1);
 
 System.out.println("sReturn=="+sReturn);

    // Set once sendMMS returns without throwing and before its reply is judged, so m_Sent true
    // with m_Return false means the service answered but did not accept.
    m_Sent = true;

    // Success means the reply starts with "OK": "OK" or "OK123" yields "OK", "ERR" yields
    // "FAIL:ERR", and a one-character reply such as "X" fails here before substring could be
    // called on too short a string.
    if (sReturn.length() < 2) {
      m_Return_Code = "FAIL:" + sReturn;
      m_Return = false;
    } else {
      
      String sTemp = sReturn.substring(0, 2);
      if (!sTemp.equals("OK")) {
        m_Return_Code = "FAIL:" + sReturn;
        m_Return = false;
      } else {
        m_Return_Code = "OK";
        m_Return = true;
      }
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

  public void fZipSMSFile(String        dirName, 
                          String        fileName)
     throws Exception {

    String sSMIL = "";
    String sPAR = "";
    // dirName must be a non-empty path to an existing directory, since an empty string fails at
    // substring and a non-directory makes listFiles return null. Backslashes become slashes and a
    // slash is added if missing, so d:\test and d:/test/ both give d:/test/ for the epb.smil path.
    String sDirTemp = dirName.replaceAll("\\\\", "/");
    
    if (!sDirTemp.substring(sDirTemp.length() - 1).equals("/")) {
      sDirTemp = sDirTemp + "/";
    }
    
    fileName.replaceAll("\\\\", "/");
      
      File dirFile = new File(dirName);
      File[] files = dirFile.listFiles();
      List lstImage = new ArrayList();
      List lstText = new ArrayList();
      List lstAudio = new ArrayList();
      
      
      // listFiles gives no guaranteed order, so which image is paired with which text follows that
      // listing order, not the file names.
      for (int i = 0; i < files.length; i++) {
        if (files[i].isFile()) {

        String sFileName = files[i].getName();

        // Skips an earlier epb.smil so a rerun over the same directory does not list the script in
        // its own slides; the extension match is case-insensitive after toUpperCase, and files
        // with other extensions are ignored.
        if (!sFileName.equals("epb.smil")) {
          String sExtension = getExtension(sFileName, "").toUpperCase();
            
          if (sExtension.equals("JPG") || sExtension.equals("GIF")) {
            lstImage.add(sFileName);
            } else if (sExtension.equals("TXT")) {
              lstText.add(sFileName);
              } else if (sExtension.equals("MID")) {
                lstAudio.add(sFileName);
                }            

          }
        }
      }
      
        int iCountImage = lstImage.size();
        int iCountText = lstText.size();
        int iCountAudio = lstAudio.size();
        int iCountMax = iCountImage;
      
      if (iCountMax < iCountText) {
        iCountMax = iCountText;
      }
      
      if (iCountMax < iCountAudio) {
        iCountMax = iCountAudio;
      }
    
      String sFileName = "";
      
    // Slide i takes the i-th entry of each list, and the slide count is the length of the longest
    // list: with a.jpg, b.gif and c.txt there are two slides, the first holding a.jpg and c.txt,
    // the second b.gif alone.
    for(int i = 0; i < iCountMax; i++) {

        // each <par> holds only the files of its own slide
        sSMIL = "";
          
        if(i < iCountImage) {

          sFileName = lstImage.get(i).toString();
          sSMIL = "<img src=\"" + sFileName + "\" " + "region=\"Image\" />";

        }
        
        if(i < iCountText) {
          sFileName = lstText.get(i).toString();
          sSMIL = sSMIL  + "<text src=\"" + sFileName + "\" " + "region=\"Text\" />";
        }
        
        if(i < iCountAudio) {
          sFileName = lstAudio.get(i).toString();
          sSMIL = sSMIL  + "<audio src=\"" + sFileName + "\" " + "region=\"Audio\" />";
        }
      
        // Every slide gets the same fixed dur of 50000ms.
        sPAR = sPAR + "<par dur=\"50000ms\">" + sSMIL + "</par>";
    }
          
    sSMIL =   "<smil xmlns=\"http://www.w3.org/2000/SMIL20/CR/Language\">"
            + "<head>"
            + "<layout>"
            + "<root-layout width=\"208\" height=\"176\" />"
            + "<region id=\"Image\" left=\"0\" top=\"0\" width=\"128\" height=\"128\" fit=\"hidden\" />"
            + "<region id=\"Text\" left=\"0\" top=\"50\" width=\"128\" height=\"128\" fit=\"hidden\" />"
            + "</layout>"
            + "</head>"
            + "<body>" + sPAR + "</body>"
            + "</smil>";

    // The script is written inside the directory before it is handed to the compressor.
    writeToFile(sDirTemp + "epb.smil", sSMIL);

    // 这是压缩文件和目录
    ZipCompressor zc = new ZipCompressor(fileName);
    zc.compress(sDirTemp);
  
      
   }
  
  private void writeToFile(String sFileName, String sInput)
    throws Exception {
    
    try {
      File file = new File(sFileName);
      file.delete();
      // Deleting first and then opening in append mode leaves the file holding only sInput plus a
      // line separator; errors are printed and rethrown.
      PrintWriter logFile = new PrintWriter(new FileWriter(sFileName, true), true);
      logFile.println(sInput);
      logFile.close();
    } catch (Exception ex) {
      System.out.println("writeToFile(): " + ex.toString());
      throw ex;
    }
  }
  
  /**
   * Returns the text after the last dot, e.g. "a.jpg" gives "jpg" and ".txt" gives "txt", while
   * "a.", "readme", null or "" give defExt.
   */
  private String getExtension(String filename, String defExt) {

    if ((filename != null) && (filename.length() > 0)) {
      
      int i = filename.lastIndexOf('.');
        
      if ((i >-1) && (i < (filename.length() - 1))) {
        return filename.substring(i+1);
      }
      
    }
    
    return defExt;
    
  }

  // Escapes text placed inside XML element content
  private static String escapeXml(String s) {
    if (s == null) {
      return s;
    }
    // & is replaced first so the ampersands in entities added by later replacements are not
    // escaped again, e.g. < becomes &lt; rather than &amp;lt;. A null input is returned unchanged,
    // and StringBuilder.append then writes it as the text null.
    return s.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;");
  }

  /**
   * Runs zip, balance query, send and a second balance query in order on one instance, printing
   * each result; only fZipSMSFile throws, so a failure there skips the remaining steps.
   */
  public static void main(String[] args) {

    try {
      EPB_MMSMS1 epb_mmsms = new EPB_MMSMS1();
 String sUser_Code = "USER_CODE";
 String sPassword = "PASSWORD";
 String sPhones = "13800000000";
 String sMessage = "Test SMS from Singapore";

  epb_mmsms.fZipSMSFile("d:/test","d:/test.zip");
  String sReturn = "";
  
  sReturn = epb_mmsms.fQueryBalance(sUser_Code, sPassword);
  System.out.println("sReturn=="+sReturn);
  
 String sFileName = "d:/test.zip";
      
  sReturn = epb_mmsms.fSendSMS(sUser_Code,sPassword,sPhones,sMessage,sFileName);
  
  System.out.println("sReturn=="+sReturn);
  
  sReturn = epb_mmsms.fQueryBalance(sUser_Code, sPassword);
  
  System.out.println("sReturn=="+sReturn);
      
    } catch (Exception ex) {
      System.out.println(ex);
    }

  }
}
