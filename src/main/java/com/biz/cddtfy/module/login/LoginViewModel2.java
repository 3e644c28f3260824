/*
 * Declares an empty view model that extends BaseViewModel.
 */
package com.biz.cddtfy.module.login;

import com.biz.base.BaseViewModel;

public class LoginViewModel2 extends BaseViewModel {
}
