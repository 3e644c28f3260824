// Stand-in for SimplifySpan: SpecialTextUnit (a piece of text with its own size in sp and colour).
package cn.iwgang.simplifyspan.unit;

public class SpecialTextUnit {
    private final String text;
    private float textSize;
    private int textColor;

    public SpecialTextUnit(String text) {
        this.text = text;
    }

    public SpecialTextUnit setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public SpecialTextUnit setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
