// Stand-in for the zrc list's refresh header: draws nothing (its colours are ignored); when the
// list's refresh ends with a message, shows that message in a toast (toastResultInOtherWay),
// which a subclass may override to stay silent.
package zrc.widget;

import android.content.Context;
import android.widget.Toast;

public class SimpleHeader {
    static final int RESULT_SUCCESS = 1;
    static final int RESULT_FAIL = 2;

    String mMsg;

    public SimpleHeader(Context context) {
    }

    public void setTextColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void toastResultInOtherWay(Context appContext, int refreshResult) {
        if (mMsg != null) {
            Toast.makeText(appContext, mMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
