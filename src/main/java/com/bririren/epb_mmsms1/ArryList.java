/*
 * Empty package-private class whose only member is a public no-argument constructor.
 */
package com.bririren.epb_mmsms1;

class ArryList {

  public ArryList() {
  }

}
