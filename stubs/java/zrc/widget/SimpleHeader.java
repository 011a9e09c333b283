// Stand-in for the zrc list's refresh header: holds its colours and, when the list's refresh
// ends with a message, shows that message in a toast (toastResultInOtherWay), which a subclass
// may override to stay silent.
package zrc.widget;

import android.content.Context;
import android.widget.Toast;

public class SimpleHeader {
    static final int RESULT_SUCCESS = 1;
    static final int RESULT_FAIL = 2;

    private int mTextColor;
    private int mCircleColor;
    String mMsg;

    public SimpleHeader(Context context) {
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void toastResultInOtherWay(Context appContext, int refreshResult) {
        if (mMsg != null) {
            Toast.makeText(appContext, mMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
