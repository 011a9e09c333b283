// Stand-in for the zrc list's load-more footer: holds its colour.
package zrc.widget;

import android.content.Context;

public class SimpleFooter {
    private int mCircleColor;

    public SimpleFooter(Context context) {
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }
}
