/*
 * Holds the LiveData that the salary screens observe and turns a year request into a posted list.
 */
package com.biz.cddtfy.module.salary;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.SalaryEntity;

import java.util.List;

public class SalaryViewModel extends BaseViewModel {

    public MutableLiveData<List<SalaryEntity>> timeLiveData = new MutableLiveData<>();
    public MutableLiveData<List<SalaryEntity>> salaryLineLiveData = new MutableLiveData<>();

    public void getSalary(int year) {
        submitRequest(SalaryModel.apigetSalary(year), listResponseJson -> {
            // Treated as an error only when isOk() is false and the code is also not 200, so a
            // reply with code 200 is posted even if isOk() is false. data is posted as it is, even
            // when null.
            if (!listResponseJson.isOk() && listResponseJson.code!=200) {
                sendError(listResponseJson);
            } else {
                // postValue lets this callback run off the main thread; observers receive the list
                // later on the main thread.
                timeLiveData.postValue(listResponseJson.data);
            }
        });
    }

}
