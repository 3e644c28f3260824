// Stand-in for TDialog: OnBindViewListener (fills the inflated dialog layout).
package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
