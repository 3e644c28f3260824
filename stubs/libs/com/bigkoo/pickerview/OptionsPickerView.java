// Stand-in for Android-PickerView 3.x: OptionsPickerView; the app only declares a field of its Builder type.
package com.bigkoo.pickerview;

public class OptionsPickerView {
    public static class Builder {
    }
}
