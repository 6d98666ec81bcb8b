/*
 * Supplies the job detail pager with two fixed fragments and fills them from the activity's post,
 * which may arrive before or after a page's view exists. Each page fills itself in onCreateView if
 * the post is already there; showPost covers the other order by looking up the fragments the pager
 * has already added and filling them. fill adds content once per view, since a body that already
 * has children is left alone. The job page also hands its DetailViewHelper to the activity.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.ui.DetailViewHelper;

/**
 * The two pages of the job detail: position 0 the job (pictures, title, description), position 1
 * the company. A page is filled once the activity has its post; showPost fills pages already shown.
 */
final class DetailPagerAdapter extends FragmentPagerAdapter {
    final JobsPostDetailActivity activity;
    /**
     * Both fragments are created up front and returned by getItem; FragmentPagerAdapter only asks
     * getItem when its manager holds no fragment under the switcher tag, which is why showPost
     * looks pages up by tag rather than reading this array.
     */
    private final DetailPage[] pages = { new DetailPage(), new DetailPage() };

    DetailPagerAdapter(JobsPostDetailActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
        pages[0].position = 0;
        pages[1].position = 1;
        // The position also goes into the arguments, so a fragment the system recreates without
        // this constructor still knows its page; onCreateView reads it back.
        for (int i = 0; i < pages.length; i++) {
            Bundle args = new Bundle();
            args.putInt("position", i);
            pages[i].setArguments(args);
        }
    }

    @Override
    public final int getCount() {
        return pages.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // The pager asks only for 0 and 1, matching getCount; any other index would throw
        // ArrayIndexOutOfBoundsException.
        return pages[position];
    }

    /**
     * Fills the pages already shown, after the post has loaded; the pager keeps them under
     * "android:switcher:<pager id>:<position>".
     */
    static void showPost(JobsPostDetailActivity activity) {
        // Indices 0 and 1 match getCount; a page not yet added is not found here and fills itself
        // later in onCreateView.
        for (int i = 0; i < 2; i++) {
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + activity.pager.getId() + ":" + i);
            // The instanceof test also skips a null result from the lookup.
            if (page instanceof DetailPage) {
                ((DetailPage) page).fill();
            }
        }
    }

    public static final class DetailPage extends Fragment {
        int position;
        private LinearLayout body;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Falls back to the field the adapter set if the argument is absent.
            position = getArguments().getInt("position", position);
            ScrollView scroll = new ScrollView(getActivity());
            body = new LinearLayout(getActivity());
            body.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(body);
            // Fills at once if the post has already loaded; otherwise the page stays empty until
            // showPost calls fill.
            fill();
            return scroll;
        }

        final void fill() {
            // No view yet, or already filled: returning here keeps a second call, such as showPost
            // after onCreateView, from adding the content twice.
            if (body == null || body.getChildCount() > 0) {
                return;
            }
            JobsPostDetailActivity host = (JobsPostDetailActivity) getActivity();
            PostData2 post = host.post;
            // The post has not loaded yet; a later fill call with the post set does the work.
            if (post == null) {
                return;
            }
            if (position == 0) {
                // The helper builds the job content into body and also becomes the activity's
                // image helper, so the activity works with the helper of the latest job view.
                host.detailHelper = new DetailViewHelper(host, host.categoryId, host.subCategoryId, body);
                host.detailHelper.bind(post);
                host.imageHelper = host.detailHelper;
            } else {
                // The company page shows the company_name field at 18 sp above the
                // CompanyDescription field.
                TextView name = new TextView(host);
                name.setTextSize(18.0F);
                name.setText(post.getField("company_name"));
                body.addView(name);
                TextView description = new TextView(host);
                description.setText(post.getField("CompanyDescription"));
                body.addView(description);
            }
        }
    }
}
