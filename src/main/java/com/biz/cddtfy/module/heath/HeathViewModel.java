/*
 * An empty view model subclass with no state or requests of its own.
 */
package com.biz.cddtfy.module.heath;

import com.biz.base.BaseViewModel;

public class HeathViewModel extends BaseViewModel {
}
