/*
 * Shows a swipeable three-page tutorial and lets the user skip to login. onCreate inflates the
 * layout, binds views through Butter Knife and then builds the pager. The inner adapter reads the
 * three parallel resource arrays by page index to fill each page's image, background color and
 * text. Skipping records in preferences that the tutorial is not to be shown again, then starts
 * LoginActivity as the root of a fresh task and finishes.
 */
package com.zenneto.loop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenneto.ar.BaseActivity;
import com.zenneto.ar.utils.Constants;
import com.zenneto.ar.utils.PreferencesUtils;
import com.evvivo.cam.LoginActivity;

import me.relex.circleindicator.CircleIndicator;

/**
 * Activity for showing tutorial
 */

public class TutorialActivity extends BaseActivity {
    public static final String ARG_CLOSE_ON_FINISH = "closeOnFinish";

    @BindView(R.id.tutorial_pager)
    ViewPager mPager;

    @BindView(R.id.tutorial_pager_indicator)
    CircleIndicator mPagerIndicator;

    /**
     * The image, color and text arrays are indexed by the same page position, so they must stay
     * the same length; getCount reads only mResources.length, so a shorter sibling array would
     * throw ArrayIndexOutOfBoundsException in instantiateItem.
     */
    int[] mResources = {
            R.drawable.tutorial_1,
            R.drawable.tutorial_2,
            R.drawable.tutorial_3
    };

    int[] mBackgroundColors = {
            R.color.tutorial_1_color,
            R.color.tutorial_2_color,
            R.color.tutorial_3_color
    };

    int[] mTexts = {
            R.string.tutorial_step_1,
            R.string.tutorial_step_2,
            R.string.tutorial_step_3
    };

    private float mXOffset;
    private CustomPagerAdapter mCustomPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before initTutorial, which uses mPager and mPagerIndicator.
        ButterKnife.bind(this);
        initTutorial();
    }

    @Override
    public String getScreenName() {
        return getString(R.string.analytics_screen_tutorial);
    }

    private void initTutorial() {
        mCustomPagerAdapter = new CustomPagerAdapter(this);
        mPager.setAdapter(mCustomPagerAdapter);
        mPagerIndicator.setViewPager(mPager);
    }

    @OnClick(R.id.tutorial_btn_skip)
    public void onClickOnSkip() {
        // Setting PREF_KEY_SHOW_TUTORIAL to false marks the tutorial as seen before the activity
        // leaves.
        PreferencesUtils.setBooleanPrefrences(this, Constants.PREF_KEY_SHOW_TUTORIAL, false, Constants.PREFS_FILE_NAME);
        Intent intent = new Intent(TutorialActivity.this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so Back from the login screen does
        // not return to the tutorial.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires the root of fragment_tutorial_page to be a RelativeLayout; any
            // other root type throws ClassCastException here and in destroyItem.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the view is added to the container explicitly below;
            // the same view is returned as the page key, which isViewFromObject and destroyItem
            // then compare and remove.
            View itemView = mLayoutInflater.inflate(R.layout.fragment_tutorial_page, container,
                    false);

            ImageView imageView = (ImageView) itemView
                    .findViewById(R.id.tutorial_page_image);
            imageView.setImageResource(mResources[position]);

            View background = itemView.findViewById(R.id.tutorial_page_container);
            background.setBackgroundResource(mBackgroundColors[position]);

            TextView text = (TextView) itemView.findViewById(R.id.tutorial_page_text);
            text.setText(mTexts[position]);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

    }

}
