/*
 * Shows the agreement page and reports acceptance to the caller only through the agree button.
 */
package com.biz.cddtfy.module.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.biz.base.activity.BaseActivity;
import com.biz.cddtfy.R;
import com.biz.util.RxUtil;

/**
 * 用户协议与隐私政策，点击"同意"返回 RESULT_OK
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitle("用户协议与隐私政策");
        RxUtil.click(findViewById(R.id.btn_agree)).subscribe(o -> {
            // The result is set before finish so the caller receives RESULT_OK. Leaving with back
            // keeps the default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        });
    }
}
