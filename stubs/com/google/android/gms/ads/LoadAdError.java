// Stand-in for Google Mobile Ads (not served by Maven Central): the error a failed load reports
// (the stand-in reports code 3, "No fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
