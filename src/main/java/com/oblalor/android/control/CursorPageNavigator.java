/*
 * Steps one item at a time through the posts held by a list activity's cursor adapter, and asks
 * the activity's list request for another page when needed. nextItem and previousItem move the
 * shared index and read the adapter item at index plus the adapter offset. The peek methods call
 * them and then put the index back. When no more pages exist, the listener is told through a task
 * posted after a short delay.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.post.PostData2;

public final class CursorPageNavigator
    implements ItemNavigatorApi
{

    public CursorPageNavigator(PostTitleListActivity postTitleListActivity)
    {
        activity = postTitleListActivity;
    }

    @Override
    public PostData2 nextItem()
    {
        PostData2 postData2 = null;
        if(activity.listAdapter != null)
        {
            // The index stays within 0..count-1. With 10 rows, index 9 is the last one, and
            // nextItem then returns null without moving.
            if(index < -1 + activity.listAdapter.getCursor().getCount())
            {
                index = 1 + index;
                postData2 = (PostData2)activity.listAdapter.getItem(index + activity.listAdapter.getOffset());
            }
        }
        return postData2;
    }

    @Override
    public PostData2 previousItem()
    {
        PostData2 postData2 = null;
        if(activity.listAdapter != null)
        {
            if(index > 0)
            {
                index = -1 + index;
                postData2 = (PostData2)activity.listAdapter.getItem(index + activity.listAdapter.getOffset());
            }
        }
        return postData2;
    }

    @Override
    public PostData2 peekNext()
    {
        int i = index;
        PostData2 postdata2 = nextItem();
        index = i;
        return postdata2;
    }

    @Override
    public PostData2 peekPrevious()
    {
        int i = index;
        PostData2 postdata2 = previousItem();
        index = i;
        return postdata2;
    }

    @Override
    public void setListener(ItemLoadListener itemloadlistener)
    {
        callback = itemloadlistener;
    }

    @Override
    public void requestMore()
    {
        // With more pages, the footer is set to state 1 and load is called. Otherwise a result
        // with hasMore false reaches the callback 300 ms later through the list view, and only
        // when a callback is set.
        if(activity.listRequest != null)
        {
            if(activity.listRequest.canLoadMore())
            {
                activity.listView.setFooterState(1);
                activity.listRequest.load();
            } else
            {
                HouseDataResult housedataresult = new HouseDataResult();
                housedataresult.hasMore = false;
                if(callback != null)
                    activity.listView.postDelayed(new NavigatorCallbackTask(this, housedataresult), 300L);
            }
        }
    }

    public com.oblalor.android.control.ItemLoadListener getCallback()
    {
        return callback;
    }

    final PostTitleListActivity activity;
    com.oblalor.android.control.ItemLoadListener callback;
    int index;
}
