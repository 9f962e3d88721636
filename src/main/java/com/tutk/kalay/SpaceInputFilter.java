/*
 * Input filter that drops an insertion equal to the one-space string by returning ""; for any
 * other input it returns null, which keeps the input as typed.
 */
package com.tutk.kalay;

import android.text.InputFilter;
import android.text.Spanned;

final class SpaceInputFilter implements InputFilter {
    SpaceInputFilter() {
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(" ")) {
            return "";
        }
        return null;
    }
}
