/*
 * Shows a full-screen, black-themed pager of images given as URLs or file paths, opening at a
 * chosen index. Callers launch it through startActivity, which stores the list and index as intent
 * extras that onCreate reads back to build the adapter and select the first page.
 */
package com.biz.widget.images;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.activity.BaseActivity;
import com.biz.core.R;

import java.util.ArrayList;

public class GalleryUrlActivity extends BaseActivity {

    public static final String KEY_SRC = "KEY_GalleryUrl";
    public static final String KEY_INDEX = "KEY_GalleryUrl_INDEX";

    private PhotoViewPager mViewPager;
    private View viewLine;

    /**
     * Uses the view's context to start the activity; pos should be a valid index into pathList.
     */
    public static void startActivity(final View view, final ArrayList<String> pathList,int
            pos) {
        Intent intent = new Intent(view.getContext(), GalleryUrlActivity.class);
        intent.putStringArrayListExtra(KEY_SRC, pathList);
        intent.putExtra(KEY_INDEX,pos);
        view.getContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        // Puts the gallery layout inside the frame_holder container of the shared toolbar layout.
        getLayoutInflater().inflate(R.layout.activity_gallery_image_layout, (ViewGroup) findViewById(R.id.frame_holder));
        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.black));
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.BLACK);
        }
        viewLine= findViewById(R.id.line);
        viewLine.setVisibility(View.GONE);
        mViewPager = (PhotoViewPager) findViewById(R.id.view_pager_photo);
        // A missing list extra yields null, which the adapter reports as zero pages.
        mViewPager.setAdapter(new ImageAdapter(getIntent().getStringArrayListExtra(KEY_SRC),this));
        // Falls back to page 0 when no index was passed; false jumps straight there without a
        // scroll animation.
        mViewPager.setCurrentItem(getIntent().getIntExtra(KEY_INDEX,0),false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
    }
}
