/*
 * Read-only styling with an int height, a color string, normal and selected font sizes, and normal
 * and selected text colors. Colors stay strings and are not parsed here.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class IndexNavConfig {
    private int height;
    private String color;
    /**
     * Gson maps each snake_case key onto the camel-case field below it. Height and color need no
     * annotation because their names already match.
     */
    @SerializedName("font_size")
    private float fontSize;
    @SerializedName("selected_font_size")
    private float selectedFontSize;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("selected_text_color")
    private String selectedTextColor;

    public int getHeight() {
        return height;
    }

    public String getColor() {
        return color;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getSelectedFontSize() {
        return selectedFontSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }
}
