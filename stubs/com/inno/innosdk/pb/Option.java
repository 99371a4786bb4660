// Stand-in for the Inno device-fingerprint SDK's Option (not served): optional start settings.
package com.inno.innosdk.pb;

public class Option {
    boolean reportJsData;

    public void setbReportJSData(boolean reportJsData) {
        this.reportJsData = reportJsData;
    }
}
