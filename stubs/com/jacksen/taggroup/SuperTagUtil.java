// Stand-in for com.jacksen.taggroup.SuperTagUtil (SuperTagGroup, not served).
package com.jacksen.taggroup;

import android.content.Context;

public final class SuperTagUtil {
    private SuperTagUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
