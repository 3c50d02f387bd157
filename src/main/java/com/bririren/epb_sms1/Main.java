/*
 * Shows that substring(0, 2) of "OK123" yields the two-character prefix "OK".
 */
package com.bririren.epb_sms1;

public class Main {

    public static void main(String[] args) {
    
        String  sReturn;
        sReturn = "OK123";
        
        String  sTemp = "";
        
        sTemp = sReturn.substring(0, 2);
        
        System.out.println("sTemp = " + sTemp);

    }

}
