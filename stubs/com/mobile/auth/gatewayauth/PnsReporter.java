// Stand-in for the carrier one-click login SDK (not served by any registry): the SDK's reporter.
package com.mobile.auth.gatewayauth;

/**
 * Returned by PhoneNumberAuthHelper.getReporter(). The stand-in keeps no log, so the switch does
 * nothing.
 */
public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
