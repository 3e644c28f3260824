/*
 * Plain row model for a menu or form list, holding text, optional right-side text, an icon
 * resource, an integer tag, a required flag, a finished flag and attr. It does no serialization or
 * sorting. The constructors differ only in which fields they fill, and the other fields keep their
 * default values.
 */
package com.biz.entity;

public class MenuItem {
    String text;
    String rightText;
    int iconResId;
    int tag;
    boolean must;

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    /**
     * Filled only by the four-argument constructor that takes a String, or by setAttr. Every other
     * constructor leaves it null.
     */
    String attr;

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * Starts false and changes only through setFinished or the two constructors that take it.
     */
    boolean isFinished = false;

    public MenuItem(String text, int iconResId, int tag) {
        this.text = text;
        this.iconResId = iconResId;
        this.tag = tag;
    }

    /**
     * The only constructor that fills attr. must stays false.
     */
    public MenuItem(String text, int iconResId, int tag,String attr) {
        this.text = text;
        this.iconResId = iconResId;
        this.tag = tag;
        this.attr = attr;
    }

    public MenuItem(String text, int iconResId, int tag, boolean must) {
        this.text = text;
        this.iconResId = iconResId;
        this.tag = tag;
        this.must = must;
    }


    /**
     * Sets iconResId to 0 explicitly, the same value the field would have by default. The three
     * constructors without an icon argument all do this.
     */
    public MenuItem(String text, int tag, boolean must) {
        this.text = text;
        iconResId = 0;
        this.tag = tag;
        this.must = must;
    }

    public MenuItem(String text, int tag, boolean must, boolean isFinished) {
        this.text = text;
        iconResId = 0;
        this.tag = tag;
        this.must = must;
        this.isFinished = isFinished;
    }

    public MenuItem(String text, int tag, boolean must, boolean isFinished,String rightText) {
        this.text = text;
        iconResId = 0;
        this.tag = tag;
        this.must = must;
        this.isFinished = isFinished;
        this.rightText=rightText;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    /**
     * Returns tag as given. Nothing in the class checks it for uniqueness.
     */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
