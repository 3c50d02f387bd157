package com.bririren.epb_sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EPB_SMSTest {

  @Test
  public void unknownSupplierFails() {
    EPB_SMS epb_sms = new EPB_SMS();

    assertTrue(epb_sms.fQueryBalance("9", "k", "p").startsWith("FAIL:"));
    assertFalse(epb_sms.m_Return);
    assertEquals("FAIL", epb_sms.fSendSMS("9", "k", "p", "13800000000", "hi"));
    assertFalse(epb_sms.m_Return);
  }
}
