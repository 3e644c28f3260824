package com.biz.cddtfy.scenemanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.biz.base.adapter.FragmentAdapter;

import java.util.List;

/**
 * The scene tabs use the framework's page adapter as it is.
 */
class SceneFragmentAdapter extends FragmentAdapter {
    SceneFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
