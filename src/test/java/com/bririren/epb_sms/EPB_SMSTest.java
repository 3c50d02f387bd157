/*
 * JUnit tests of EPB_SMS against a local SmsGateway with three accounts, each with a balance of
 * 10. The gateway is set both as the HTTP proxy and as metone.url. Each accepted account sends to
 * two phones and must drop from 10 to 8. Refused accounts and an unknown supplier must fail.
 */
package com.bririren.epb_sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import gateway.SmsGateway;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EPB_SMSTest {

  private static HttpServer gateway;

  @BeforeClass
  public static void startGateway() throws Exception {
    // The third account's key and password hold &, +, space, #, = and %, which break a query
    // string unless they are URL-encoded.
    gateway = SmsGateway.start(0, "K1:P1:10", "K2:P2:10", "K&3:P+3 #=%:10");
    String sPort = String.valueOf(gateway.getAddress().getPort());
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", sPort);
    // The metone Client reads this property to find the gateway's /metone paths.
    System.setProperty("metone.url", "http://localhost:" + sPort + "/metone");
  }

  @AfterClass
  public static void stopGateway() {
    gateway.stop(0);
  }

  private void balanceAndSend(String sSupplier, String sUser_Code, String sPassword) {
    EPB_SMS epb_sms = new EPB_SMS();

    assertEquals("10", epb_sms.fQueryBalance(sSupplier, sUser_Code, sPassword));
    assertEquals("OK", epb_sms.fSendSMS(sSupplier, sUser_Code, sPassword, "13800000000,13900000000", "Test SMS"));
    assertTrue(epb_sms.m_Return && epb_sms.m_Sent);
    // Two phones take two from the balance, so 10 becomes 8; this means each account can pass this
    // helper only once per class.
    assertEquals("8", epb_sms.fQueryBalance(sSupplier, sUser_Code, sPassword));
    assertTrue(epb_sms.m_Return);
  }

  @Test
  public void supplier1BalanceAndSend() {
    balanceAndSend("1", "K1", "P1");
    balanceAndSend("1", "K&3", "P+3 #=%");
  }

  @Test
  public void supplier2BalanceAndSend() {
    balanceAndSend("2", "K2", "P2");
  }

  @Test
  public void refusedAccountFails() {
    EPB_SMS epb_sms = new EPB_SMS();

    assertTrue(epb_sms.fSendSMS("1", "K1", "wrong", "13800000000", "hi").startsWith("FAIL"));
    assertFalse(epb_sms.m_Return);
    // The gateway has no account with the key "nobody", so the send must be refused.
    assertTrue(epb_sms.fSendSMS("2", "nobody", "", "13800000000", "hi").startsWith("FAIL"));
    assertFalse(epb_sms.m_Return);

    epb_sms.fQueryBalance("1", "K1", "wrong");
    // A refused balance query must leave a nonzero integer code such as 1 or -1 in m_Return_Code;
    // the pattern rejects 0 and leading zeros.
    assertTrue(epb_sms.m_Return_Code, epb_sms.m_Return_Code.matches("-?[1-9][0-9]*"));
    assertFalse(epb_sms.m_Return);
  }

  @Test
  public void unknownSupplierFails() {
    EPB_SMS epb_sms = new EPB_SMS();

    assertTrue(epb_sms.fQueryBalance("9", "k", "p").startsWith("FAIL:"));
    assertFalse(epb_sms.m_Return);
    assertEquals("FAIL", epb_sms.fSendSMS("9", "k", "p", "13800000000", "hi"));
    assertFalse(epb_sms.m_Return);
  }
}
