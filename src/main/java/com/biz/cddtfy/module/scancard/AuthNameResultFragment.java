/*
 * Shows the result of a scan. The ScanPersionEntity JSON from KEY_VALUE is parsed, the view model
 * is asked whether the person belongs to this site, and the answer is shown. The clock button
 * appears only for local staff, and tapping it runs the inherited permission and location flow.
 * onLocationChanged compares the fix with the entity's coordinates and, if close enough, sends the
 * confirmation and the clock record; isSuccess then drives the final dialog. The entity and isIn
 * fields are set in onViewCreated and read in the location callback.
 */
package com.biz.cddtfy.module.scancard;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.IdEntity;
import com.biz.cddtfy.entity.ScanPersionEntity;
import com.biz.util.DialogUtil;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtil;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.util.Utils;

public class AuthNameResultFragment extends ALocationFragment<AuthNameViewModel> {
    /**
     * Stays null when KEY_VALUE is empty. The clock button only becomes visible when data is
     * posted, and data is only requested after entity is parsed, so onLocationChanged sees a
     * non-null entity on that path.
     */
    ScanPersionEntity entity;
    /**
     * Defaults to clock-in, both before onViewCreated and when the intent has no KEY_BOOLEAN.
     */
    boolean isIn = true;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_name_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any use of mViewModel below.
        initViewModel(AuthNameViewModel.class);
        String stringExtra = getIntent().getStringExtra("KEY_VALUE");
        isIn  = getIntent().getBooleanExtra("KEY_BOOLEAN",true);
        setTitle(isIn ? "扫码进门" : "扫码出门");
        TextView idCard = findViewById(R.id.idCard);
        TextView detail = findViewById(R.id.detail);
        TextView text_result = findViewById(R.id.text_result);
        TextView text_auth = findViewById(R.id.text_auth);
        TextView text_btn = findViewById(R.id.btn);
        text_btn.setText(isIn ? "上班打卡" : "下班打卡");
        RxUtil.click(text_btn).subscribe(o -> {
            checkPermission();
        });
        // Hidden until the membership check answers; the data observer then shows it for local
        // staff only.
        text_btn.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(stringExtra)) {
            entity = GsonUtil.fromJson(stringExtra, ScanPersionEntity.class);
            // Set before isThisWorkArea so the request carries the direction.
            entity.inOrOut = isIn ? "IN" : "OUT";
            mViewModel.isThisWorkArea(entity);
            detail.setText(String.format("%s %s %s", entity.lineName, entity.dbstName, entity.pointName));
            RxUtil.click(findViewById(R.id.btn1)).subscribe(o -> {
                ((AuthNameViewModel) mViewModel).confirm(entity);
                // The screen closes straight after confirm is submitted, without waiting for its
                // response.
                finish();
            });
        }
        ((AuthNameViewModel) mViewModel).data.observe(this, new Observer<IdEntity>() {
            @Override
            public void onChanged(IdEntity entity) {
                idCard.setText(entity.idCard);
                CharSequence authString = getAuthString(entity);
                text_auth.setText(authString);
                text_result.setText("已验证成功");
                text_btn.setVisibility(entity.isThisLocalStaff ? View.VISIBLE : View.GONE);
            }
        });
        ((AuthNameViewModel) mViewModel).isSuccess.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                 // Closes the progress view opened in onLocationChanged before the clock request
                 // was sent.
                 dismissProgressView();
                 if(success){
                     DialogUtil.createDialogViewWithFinish(baseActivity,"打卡成功");
                 }else {
                     DialogUtil.createDialogView(baseActivity,"打卡失败");
                 }
            }
        });

    }
    /**
     * Builds the greeting; the "not local staff" line is appended as a special unit with its own
     * text size and color.
     */
    private CharSequence getAuthString(IdEntity entity) {
        SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
        simplifySpanBuild.append("你好，" + entity.name + "! ");
        if (entity.isThisLocalStaff) {
            simplifySpanBuild.append("你是本工地员工");
        } else {
            SpecialTextUnit specialTextUnit = new SpecialTextUnit("你不是本工地员工").setTextSize(18).setTextColor(Color.parseColor("#F0A42E"));
            simplifySpanBuild.append(specialTextUnit);
        }

        return simplifySpanBuild.build();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.print("获取定位信息" + GsonUtil.toJsonNoPrint(aMapLocation));
        // An error code of 0 means the fix succeeded; a null location or any other code shows a
        // retry toast.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            LatLng workPoint = new LatLng(Utils.getDouble(entity.latitude),
                    Utils.getDouble(entity.longitude));
            LatLng lat = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // The straight-line distance is in meters, so the limit is 10 km. A fix 12000 m from
            // the work point only shows the out-of-range dialog. At 3000 m the progress view opens
            // and both requests are sent.
            float distance =  AMapUtils.calculateLineDistance(workPoint,lat);

            if(distance > 10000 ){
                DialogUtil.createDialogView(baseActivity,"你不在打卡范围内");
            }else {
                showProgressView();
                ((AuthNameViewModel) mViewModel).confirmNoResponse(entity);
                // The enterprise id is fixed at 1, the clock type follows isIn, and the
                // coordinates are sent as strings built by concatenation.
                mViewModel.postLocation(1,aMapLocation.getAddress(),
                        isIn ? "CLOCK_IN" : "CLOCK_OUT",""+aMapLocation.getLatitude(),
                        ""+aMapLocation.getLongitude());
            }

        } else {

            //定位失败

            ToastUtils.showLong(getBaseActivity(), "定位失败，请重试");


        }


    }
}
