/*
 * Shows a carousel of promotion images that flips on a timer and on swipes, and opens the item
 * that was tapped. show starts one asynchronous image load per item. Once loads report back,
 * onImagesLoaded picks the first loaded item, makes the view visible, binds the three pages and,
 * when active, starts a timer. Each flip and each stop cancels pending timers by opening both
 * condition variables and removing both flip runnables. nextLoaded skips items whose image is not
 * loaded, and active decides whether timers are started.
 */
package com.oblalor.android.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.ui.GJFlipImageLayout;

import java.util.Vector;

/**
 * 运营位：轮播显示活动项图片，可左右翻动，点击打开活动。
 */
public class ActionView extends LinearLayout {
    final Context context;
    Vector actionItems;
    /**
     * Index into actionItems of the item on the middle page.
     */
    int currentIndex;
    /**
     * The first and second condition variables and flip runnables serve the two alternating
     * timers; stopTimers opens both variables and removes both runnables.
     */
    final ConditionVariable firstCondition = new ConditionVariable();
    final ConditionVariable secondCondition = new ConditionVariable();
    final Runnable firstFlipRunnable = new FlipNextRunnable(this);
    final Runnable secondFlipRunnable = new FlipNextRunnable(this);
    GJFlipImageLayout contentView;
    /**
     * Reset to 0 by show; totalImageCount holds the number of items show received.
     */
    int loadedImageCount;
    int totalImageCount;
    final Handler imageHandler = new ActionHandler(this, Looper.getMainLooper());
    ActionListener actionClickListener;
    String showStatType;
    String clickStatType;
    int statSource;
    int statCategoryId;
    int statMajorCategoryId;
    String statExtra;
    /**
     * Three page holders; each container's tag points back to its holder, which is how holderAt
     * and the click listener find it.
     */
    ItemViewHolder[] itemViews;

    private ViewGroup actionLayout;
    private boolean active;
    private boolean useSecondTimer;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contentView = new GJFlipImageLayout(context);
        contentView.setFlipListener(new FlipListener(this));
        addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 三页：上一张、当前、下一张
        itemViews = new ItemViewHolder[3];
        for (int i = 0; i < itemViews.length; i++) {
            ItemViewHolder holder = new ItemViewHolder(this);
            holder.container = new LinearLayout(context);
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setAdjustViewBounds(true);
            holder.container.addView(holder.imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holder.container.setTag(holder);
            holder.container.setOnClickListener(new ItemClickListener(this));
            itemViews[i] = holder;
            contentView.addView(holder.container);
        }
    }

    public void setup(ActionListener listener, String showStatType, String clickStatType, int statSource,
            int statCategoryId, int statMajorCategoryId, String statExtra) {
        this.actionClickListener = listener;
        this.showStatType = showStatType;
        this.clickStatType = clickStatType;
        this.statSource = statSource;
        this.statCategoryId = statCategoryId;
        this.statMajorCategoryId = statMajorCategoryId;
        this.statExtra = statExtra;
    }

    /**
     * Loads the items' images; the layout shows once at least one image is there. active false
     * (a paused screen) loads without starting the carousel.
     */
    public void show(ViewGroup layout, Vector items, boolean active) {
        this.actionLayout = layout;
        this.active = active;
        // Timers left from an earlier show are cancelled before the items are replaced.
        stopTimers();
        actionItems = items;
        currentIndex = 0;
        loadedImageCount = 0;
        totalImageCount = items == null ? 0 : items.size();
        // With no items the host layout is hidden and no loads start.
        if (totalImageCount == 0) {
            if (layout != null)
                layout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < totalImageCount; i++) {
            ActionItem item = (ActionItem) items.get(i);
            ImageLoadTask task = new ImageLoadTask();
            task.url = item.imageUrl;
            task.tag = item;
            task.folderName = "postImage";
            task.callback = new ImageLoadListener(this);
            ImageManager.getInstance().loadAsync(task);
        }
    }

    final void onImagesLoaded() {
        if (!ActionHelper.hasLoadedItem(actionItems)) {
            if (actionLayout != null)
                actionLayout.setVisibility(View.GONE);
            return;
        }
        // Starting from -1 with step 1 makes the search begin at index 0, so the first loaded item
        // is shown.
        currentIndex = nextLoaded(-1, 1);
        if (actionLayout != null)
            actionLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        bindItems();
        // A paused screen still gets its pages bound, but no show statistic and no timer.
        if (active) {
            post(new ShowStatRunnable(this));
            startTimer();
        }
    }

    /**
     * Moves to the next (or the previous) loaded item and restarts the carousel timer.
     */
    final void flip(boolean next) {
        if (actionItems == null || actionItems.isEmpty())
            return;
        // Pending flip runnables are removed before the index moves, so only the timer restarted
        // below stays live.
        stopTimers();
        // Forward from index 3 of 4 wraps to 0 when item 0 is loaded; back from 0 goes to 3.
        currentIndex = nextLoaded(currentIndex, next ? 1 : -1);
        bindItems();
        post(new RefreshRunnable(this));
        post(new ShowStatRunnable(this));
        if (active)
            startTimer();
    }

    final void playGifs() {
        ItemViewHolder current = holderAt(1);
        if (current != null && current.gifView != null)
            current.gifView.setVisibility(View.VISIBLE);
    }

    public void resume() {
        active = true;
        // If nothing has loaded yet, no timer starts here, and a later onImagesLoaded starts one
        // because active is now true.
        if (ActionHelper.hasLoadedItem(actionItems))
            startTimer();
    }

    public void pause() {
        // With active off, a later onImagesLoaded or flip does not restart the timer.
        active = false;
        stopTimers();
    }

    private void startTimer() {
        // the two timers take turns, so a late wake-up of the old one can't flip the new page
        useSecondTimer = !useSecondTimer;
        if (useSecondTimer)
            new SecondTimerThread(this).start();
        else
            new FirstTimerThread(this).start();
    }

    private void stopTimers() {
        // Opening a condition variable releases any thread blocked on it.
        firstCondition.open();
        secondCondition.open();
        removeCallbacks(firstFlipRunnable);
        removeCallbacks(secondFlipRunnable);
    }

    /**
     * Walks at most size steps from `from` in the direction of step and returns the first non-null
     * loaded item, wrapping at both ends. The double modulo keeps negative indices in range: with
     * size 4, from 0 and step -1 it gives ((-1 % 4) + 4) % 4 = 3. If nothing is loaded it returns
     * from, or 0 when from is -1.
     */
    private int nextLoaded(int from, int step) {
        int size = actionItems.size();
        for (int i = 1; i <= size; i++) {
            int index = ((from + step * i) % size + size) % size;
            ActionItem item = (ActionItem) actionItems.get(index);
            if (item != null && item.loaded)
                return index;
        }
        return Math.max(from, 0);
    }

    private ItemViewHolder holderAt(int child) {
        // Returns null when the layout has fewer children than the index asks for.
        return child < contentView.getChildCount() ? (ItemViewHolder) contentView.getChildAt(child).getTag() : null;
    }

    // the flip layout reorders its pages, so the pages are bound in their current order
    private void bindItems() {
        for (int i = 0; i < contentView.getChildCount(); i++) {
            ItemViewHolder holder = holderAt(i);
            // Child 1 gets the current item, child 0 the previous loaded one (step -1) and child 2
            // the next (step 1); with items 0 to 3 loaded and current 3, the pages get 2, 3 and 0.
            holder.position = i == 1 ? currentIndex : nextLoaded(currentIndex, i - 1);
            ActionItem item = (ActionItem) actionItems.get(holder.position);
            ImageLoadTask task = new ImageLoadTask();
            task.url = item.imageUrl;
            task.folderName = "postImage";
            // An item that has not loaded gets a null bitmap, which clears the page's image.
            Bitmap bitmap = item.loaded ? ImageManager.getInstance().getBitmap(task) : null;
            holder.imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Flips forward; the two instances differ only in identity, so the pending post of each timer
     * can be removed separately.
     */
    private static final class FlipNextRunnable implements Runnable {
        private final ActionView actionView;

        FlipNextRunnable(ActionView actionView) {
            this.actionView = actionView;
        }

        @Override
        public void run() {
            actionView.flip(true);
        }
    }
}
