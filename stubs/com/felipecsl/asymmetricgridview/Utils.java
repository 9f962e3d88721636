// Stand-in for AsymmetricGridView's com.felipecsl.asymmetricgridview.Utils (only the member called).
package com.felipecsl.asymmetricgridview;

import android.content.Context;

public class Utils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
