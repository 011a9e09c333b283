// Stand-in for the zrc pull-to-refresh list (ZrcListView): a real ListView. refresh() calls the
// refresh listener (posted to the main thread) unless a refresh is already under way;
// setRefreshSuccess/Fail end it. startLoadMore()
// turns load-more on: once the list is scrolled to its last row, the load-more listener is
// called (posted) and load-more waits for setLoadMoreSuccess(), startLoadMore() or
// stopLoadMore() (which turns it off). No pull gesture and no header/footer drawing.
package zrc.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class ZrcListView extends ZrcAbsListView {

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public interface OnStartListener {
        void onStart();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnStartListener mRefreshListener;
    private OnStartListener mLoadMoreListener;
    private boolean mLoadMoreOn;
    private boolean mLoadingMore;
    private boolean mRefreshing;
    private SimpleHeader mHeader;

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener l) {
        super.setOnItemClickListener(l == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                l.onItemClick(ZrcListView.this, view, position, id);
            }
        });
    }

    public void setOnRefreshStartListener(OnStartListener l) {
        mRefreshListener = l;
    }

    public void setOnLoadMoreStartListener(OnStartListener l) {
        mLoadMoreListener = l;
        if (l == null) {
            mLoadMoreOn = false;
            mLoadingMore = false;
        }
    }

    public void setHeadable(SimpleHeader header) {
        mHeader = header;
    }

    public void setFootable(SimpleFooter footer) {
    }

    /**
     * Ignores the animation resource in this stub, unlike the zrc library, which plays it on list
     * items that scroll in from the top; setItemAnimForBottomIn below is likewise empty.
     */
    public void setItemAnimForTopIn(int animRes) {
    }

    public void setItemAnimForBottomIn(int animRes) {
    }

    public void refresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mMainHandler.post(() -> {
            if (mRefreshListener != null) {
                mRefreshListener.onStart();
            }
        });
    }

    public void setRefreshSuccess() {
        setRefreshSuccess(null);
    }

    public void setRefreshSuccess(String msg) {
        endRefresh(msg, SimpleHeader.RESULT_SUCCESS);
    }

    public void setRefreshFail() {
        setRefreshFail(null);
    }

    public void setRefreshFail(String msg) {
        endRefresh(msg, SimpleHeader.RESULT_FAIL);
    }

    private void endRefresh(String msg, int result) {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.mMsg = msg;
            mHeader.toastResultInOtherWay(getContext().getApplicationContext(), result);
        }
    }

    public void startLoadMore() {
        mLoadMoreOn = mLoadMoreListener != null;
        mLoadingMore = false;
    }

    public void setLoadMoreSuccess() {
        mLoadingMore = false;
    }

    public void stopLoadMore() {
        mLoadMoreOn = false;
        mLoadingMore = false;
    }

    @Override
    void onListScrolled(int first, int visible, int total) {
        if (!mLoadMoreOn || mLoadingMore || first + visible < total) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount() > 0) {
            mLoadingMore = true;
            mMainHandler.post(() -> {
                if (mLoadMoreOn && mLoadMoreListener != null) {
                    mLoadMoreListener.onStart();
                }
            });
        }
    }
}
