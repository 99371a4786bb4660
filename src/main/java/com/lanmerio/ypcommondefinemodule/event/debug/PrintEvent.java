/*
 * Holds a text string fixed at construction and returned unchanged by getAppendText.
 */
package com.lanmerio.ypcommondefinemodule.event.debug;

public class PrintEvent {

    String appendText;

    public PrintEvent(String text) {
        appendText = text;
    }

    public String getAppendText() {
        return appendText;
    }
}
