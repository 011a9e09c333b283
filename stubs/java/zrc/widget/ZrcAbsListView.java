// Stand-in for the zrc pull-to-refresh list's base class: a real ListView whose zrc scroll
// listener is fed from ListView's own scroll listener.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ZrcAbsListView extends ListView {

    public interface OnScrollListener {
        void onScrollStateChanged(ZrcAbsListView view, int scrollState);

        void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener mScrollListener;

    public ZrcAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(ZrcAbsListView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(ZrcAbsListView.this, first, visible, total);
                }
                onListScrolled(first, visible, total);
            }
        });
    }

    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /** Called on every scroll or layout pass of the list. */
    void onListScrolled(int first, int visible, int total) {
    }
}
