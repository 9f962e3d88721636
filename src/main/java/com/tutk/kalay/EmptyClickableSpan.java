/*
 * A ClickableSpan with an empty onClick, leaving only its default link styling.
 */
package com.tutk.kalay;

import android.text.style.ClickableSpan;
import android.view.View;

class EmptyClickableSpan extends ClickableSpan {
    public void onClick(View widget) {
    }
}
