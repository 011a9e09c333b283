// Stand-in for the zrc list's load-more footer: draws nothing, so its colour is ignored.
package zrc.widget;

import android.content.Context;

public class SimpleFooter {

    public SimpleFooter(Context context) {
    }

    public void setCircleColor(int color) {
    }
}
