/*
 * Carries one id string, held in fieldId, for the floating comment to show.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class ShowFloatCommentEvent {
    private String fieldId;

    public ShowFloatCommentEvent(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldId() {
        return fieldId;
    }
}
