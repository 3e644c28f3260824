/*
 * The entry screen of the scan check. Tapping the button asks for the camera permission at
 * runtime. If it is granted, ScanActivity opens with a flag saying whether the "yes" radio button
 * is checked; if not, a long toast reports the missing permission.
 */
package com.biz.cddtfy.module.scancard;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;

public class AuthNameFragment extends BaseLiveDataFragment<AuthNameViewModel> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_name, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        setTitle("现场管理");
        RxUtil.click(findViewById(R.id.btn)).subscribe(o -> {
            // The permission is requested again on every click, so a user who first denied it can
            // grant it on a later tap.
            getRxPermission().request(Manifest.permission.CAMERA)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // AuthNameResultFragment reads the same KEY_BOOLEAN key to choose
                            // between clock-in and clock-out, with true meaning in.
                            new IntentBuilder(getBaseActivity(), ScanActivity.class)
                                    .putExtra("KEY_BOOLEAN", radioGroup.getCheckedRadioButtonId() == R.id.radio_yes)
                                    .startActivity(getBaseActivity());
                        } else {
                            ToastUtils.showLong(getBaseActivity(), "没有相机权限！");
                        }
                    });
        });
    }
}
