/*
 * JUnit tests of EPB_MMSMS against a local SmsGateway server, started once for the class and set
 * as the HTTP proxy, so plain-http requests to any host reach it. One test checks the SMIL file
 * and the zip built from a slide folder, one sends a zip and watches the balance drop, and one
 * uses an unknown supplier.
 */
package com.bririren.epb_mmsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.sun.net.httpserver.HttpServer;

import gateway.SmsGateway;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EPB_MMSMSTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static HttpServer gateway;

  @BeforeClass
  public static void startGateway() throws Exception {
    // Port 0 picks a free port; the one account has key M1, password P1 and a balance of 5.
    gateway = SmsGateway.start(0, "M1:P1:5");
    // The gateway reads only the request path, so requests for any host name routed through this
    // proxy are handled.
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
  }

  @AfterClass
  public static void stopGateway() {
    gateway.stop(0);
  }

  @Test
  public void zipHoldsSmilWithOneParEachSlideAndEverySlide() throws Exception {
    File dir = tmp.newFolder("slides");
    // Two images and two texts are expected to make two slides; the single .mid must appear in
    // only one of them.
    String[] slides = {"a.jpg", "b.gif", "a.txt", "b.txt", "a.mid"};
    for (String sName : slides) {
      Files.write(new File(dir, sName).toPath(), sName.getBytes("utf-8"));
    }
    File zip = new File(tmp.getRoot(), "mms.zip");

    new EPB_MMSMS().fZipMMSMSFile(dir.getPath(), zip.getPath());

    // The SMIL is read from the source folder itself, so fZipMMSMSFile is expected to write
    // epb.smil there as well as into the zip.
    String sSMIL = new String(Files.readAllBytes(new File(dir, "epb.smil").toPath()), "utf-8");
    Matcher par = Pattern.compile("<par [^>]*>(.*?)</par>").matcher(sSMIL);
    int iPar = 0;
    int iAudio = 0;
    while (par.find()) {
      iPar++;
      // Splitting with limit -1 keeps trailing empty parts, so the piece count minus one is the
      // number of matches: each par needs exactly one img and one text.
      assertEquals(1, par.group(1).split("<img ", -1).length - 1);
      assertEquals(1, par.group(1).split("<text ", -1).length - 1);
      iAudio += par.group(1).split("<audio ", -1).length - 1;
    }
    assertEquals(2, iPar);
    assertEquals(1, iAudio);

    Set<String> names = new HashSet<String>();
    try (ZipFile zf = new ZipFile(zip)) {
      for (ZipEntry e : java.util.Collections.list(zf.entries())) {
        names.add(e.getName());
      }
    }
    for (String sName : slides) {
      // Each file must both be a top-level zip entry and be named by a src attribute in the SMIL.
      assertTrue(sName, names.contains(sName) && sSMIL.contains("src=\"" + sName + "\""));
    }
    assertTrue(names.contains("epb.smil"));
  }

  @Test
  public void sendsZipAndBalanceDrops() throws Exception {
    File dir = tmp.newFolder("send");
    Files.write(new File(dir, "a.jpg").toPath(), new byte[] {1, 2, 3});
    File zip = new File(tmp.getRoot(), "send.zip");
    EPB_MMSMS epb_mmsms = new EPB_MMSMS();
    epb_mmsms.fZipMMSMSFile(dir.getPath(), zip.getPath());

    assertEquals("5", epb_mmsms.fQueryBalance("1", "M1", "P1"));
    // Each of the two comma-separated phones takes one from the balance, so it drops from 5 to 3.
    assertEquals("OK", epb_mmsms.fSendSMS("1", "M1", "P1", "13800000000,13900000000", "Title", zip.getPath()));
    assertTrue(epb_mmsms.m_Return && epb_mmsms.m_Sent);
    assertEquals("3", epb_mmsms.fQueryBalance("1", "M1", "P1"));

    // With a wrong password the result must start with FAIL and m_Return must be false.
    assertTrue(epb_mmsms.fSendSMS("1", "M1", "wrong", "13800000000", "Title", zip.getPath()).startsWith("FAIL"));
    assertFalse(epb_mmsms.m_Return);
  }

  @Test
  public void unknownSupplierFails() {
    EPB_MMSMS epb_mmsms = new EPB_MMSMS();

    // Supplier 9 is expected to be unknown: the balance query returns "FAIL:" followed by a
    // reason, while the send returns exactly "FAIL".
    assertTrue(epb_mmsms.fQueryBalance("9", "k", "p").startsWith("FAIL:"));
    assertFalse(epb_mmsms.m_Return);
    assertEquals("FAIL", epb_mmsms.fSendSMS("9", "k", "p", "13800000000", "t", "x.zip"));
    assertFalse(epb_mmsms.m_Return);
  }
}
