// Stand-in for SmartRefreshLayout 1.0.x: ClassicsHeader (a text line shown while refreshing).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // Fixed text only, where the library's header adds an arrow, a progress icon and
        // state-driven text.
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
