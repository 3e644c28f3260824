/*
 * Adds no state or behaviour of its own beyond BaseViewModel.
 */
package com.biz.cddtfy.module.certification;

import com.biz.base.BaseViewModel;

public class CertificationSuccessViewModel extends BaseViewModel {

    public CertificationSuccessViewModel() {
        super();

    }
}
