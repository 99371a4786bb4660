/*
 * Holds only the first step of a guide, with a button text and two description lines. Gson maps
 * step_one and button_text onto the camel-case fields, while desc1 and desc2 match their keys.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class NoviceGuideConfigModel {
    @SerializedName("step_one")
    private StepOne stepOne;

    public StepOne getStepOne() {
        return stepOne;
    }

    public static class StepOne {
        @SerializedName("button_text")
        private String buttonText;
        private String desc1;
        private String desc2;

        public String getButtonText() {
            return buttonText;
        }

        public String getDesc1() {
            return desc1;
        }

        public String getDesc2() {
            return desc2;
        }
    }
}
