/*
 * Inflates one tutorial page as a fragment and binds its image, container and text views through
 * Butter Knife. It reads a page index from its arguments under TUTORIAL_IMAGE_KEY and maps it to a
 * TutorialPage constant.
 */
package com.zenneto.loop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TutorialPageFragment extends Fragment {

    public static final String TUTORIAL_IMAGE_KEY = "tutorial_image";

    @BindView(R.id.tutorial_page_image)
    ImageView mImageView;

    @BindView(R.id.tutorial_page_container)
    View mContainer;

    @BindView(R.id.tutorial_page_text)
    TextView mText;

    public enum TutorialPage {
        FIRST,
        SECOND,
        THIRD,
        FOURTH
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        ButterKnife.bind(this, fragmentView);
        Bundle bundle = getArguments();

        // The index is used as an ordinal: 0 to 3 map to FIRST to FOURTH, and any other value
        // throws ArrayIndexOutOfBoundsException, so the arguments must carry a valid index.
        TutorialPage tutorialPage = TutorialPage.values()[bundle.getInt(TUTORIAL_IMAGE_KEY)];
        switch (tutorialPage) {
            default:
        }

        return fragmentView;
    }
}
