/*
 * An empty list-screen fragment bound to HeathViewModel; it adds nothing to its base class.
 */
package com.biz.cddtfy.module.heath;

import com.biz.base.fragment.BaseListFragment;

public class HeathFragment extends BaseListFragment<HeathViewModel> {
}
