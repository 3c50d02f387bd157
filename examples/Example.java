/*
 * Command-line demo that reads six arguments and prints four results: the SMS balance and send
 * from EPB_SMS, then the MMS balance and send from EPB_MMSMS, which sends a zip of the folder
 * given last.
 */
import com.bririren.epb_mmsms.EPB_MMSMS;
import com.bririren.epb_sms.EPB_SMS;

// Usage: java -cp "target/classes:target/lib/*" examples/Example.java SUPPLIER USER_CODE PASSWORD PHONES MESSAGE FOLDER
public class Example {

  public static void main(String[] args) throws Exception {

    String sSupplier = args[0];
    String sUser_Code = args[1];
    String sPassword = args[2];
    String sPhones = args[3];
    String sMessage = args[4];
    // The sixth argument is both the folder to pack and the zip's base name, so "slides" gives
    // "slides.zip" beside the folder rather than inside it.
    String sZipFile = args[5] + ".zip";

    EPB_SMS epb_sms = new EPB_SMS();
    System.out.println("SMS balance: " + epb_sms.fQueryBalance(sSupplier, sUser_Code, sPassword));
    System.out.println("SMS send: " + epb_sms.fSendSMS(sSupplier, sUser_Code, sPassword, sPhones, sMessage));

    EPB_MMSMS epb_mmsms = new EPB_MMSMS();
    epb_mmsms.fZipMMSMSFile(args[5], sZipFile);
    System.out.println("MMS balance: " + epb_mmsms.fQueryBalance(sSupplier, sUser_Code, sPassword));
    System.out.println("MMS send: " + epb_mmsms.fSendSMS(sSupplier, sUser_Code, sPassword, sPhones, sMessage, sZipFile));
  }
}
