/*
 * Runs offline work stored through QueueEntityHelper. asWork takes one entry and either uploads
 * its image file through UploadImageUtil or replays its stored GET or POST with RxNet. It records
 * status 9 on success, or status 2 plus an incremented failure count on failure, and emits true or
 * false. addWork stores a new entry and emits true. Both return cold Observables, so no database
 * work happens until someone subscribes.
 */
package com.biz.offline;

import android.os.Build;
import android.text.TextUtils;

import com.biz.http.ResponseJson;
import com.biz.http.RxNet;
import com.biz.image.upload.UploadImageUtil;
import com.biz.image.upload.UploadObserver;
import com.biz.offline.db.QueueEntityHelper;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtil;
import com.biz.util.MIUIUtils;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;

import rx.Observable;

public class OfflineModel {
    /**
     * 取出一条待执行的离线任务并执行
     *
     * @return 是否执行成功
     */
    public static Observable<Boolean> asWork() {

        return Observable.create(subscriber -> {
            QueueEntity queueBean;
            LogUtil.print("OfflineModel");
            queueBean = QueueEntityHelper.getInstance().queryExecRequest();
            if(null!=queueBean){
                LogUtil.print("OfflineModel"+queueBean.toString());
            }
            // An empty result triggers updateErrorStatus and emits false without any network call.
            if (queueBean == null) {
                QueueEntityHelper.getInstance().updateErrorStatus();
                subscriber.onNext(false);
                subscriber.onCompleted();
                return;
            }else if(queueBean.getQueueTs()==null){
                QueueEntityHelper.getInstance().updateErrorNum(queueBean.getId(),0L);
                subscriber.onNext(false);
                subscriber.onCompleted();
                return;
            }else if (queueBean.getQueueTs() >= 6) {
                subscriber.onNext(false);
                subscriber.onCompleted();
                return;
            }
            if (QueueTypeEnum.IMAGE.name().equals(queueBean.getType())) {
                LogUtil.print("开始上传图片：" + queueBean.getFilePath());
                LogUtil.print("该图片失败次数：" + queueBean.getQueueTs());
                LogUtil.print("ImageUploadName：" + queueBean.getFileUploadName());
                LogUtil.print("ImageBucketName：" + queueBean.getFileBucketName());
                // The upload reports back asynchronously through this observer, so the return
                // below keeps the outer onCompleted from firing before a callback emits.
                UploadImageUtil.uploadImage(queueBean.getFilePath(), queueBean.getFileUploadName(), queueBean
                        .getFileBucketName(), new UploadObserver() {
                    @Override
                    public void onCompleted(String s) {
                        LogUtil.print("图片上传成功：" + s);
                        QueueEntityHelper.getInstance().updateStatus(queueBean.getId(), 9);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(String s) {
                        LogUtil.print("图片上传失败：" + s);
                        QueueEntityHelper.getInstance().updateStatus(queueBean.getId(), 2);
                        // Defaults to true so an exception from the existence check does not cause
                        // the entry to be deleted.
                        boolean isExist = true;
                        try{
                            isExist = new File(queueBean.getFilePath()).exists();
                        }catch (Exception e){
                        }
                        CrashReport.postCatchedException(new Throwable("图片上传失败："+s+","+GsonUtil.toJson(queueBean)+",QueueImagePath " +
                                "isExist:"+isExist+",os:"+android.os.Build.VERSION.RELEASE+",userAgent:"+(MIUIUtils.isMIUI()?"xiaomi_":"")+ Build.MODEL+",version:"+AppUtils.getAppInfo().getVersionName()+",失败次数:"+queueBean.getQueueTs()));
                        // An entry whose local file no longer exists is deleted; updateErrorNum
                        // still runs afterwards with the same id.
                        if(!isExist){
                            QueueEntityHelper.getInstance().deleteData(queueBean.getId());
                        }
                        // The failure count rises by one, for example from 2 to 3; at 6 the entry
                        // is skipped by the check above.
                        QueueEntityHelper.getInstance().updateErrorNum(queueBean.getId(), queueBean
                                .getQueueTs() + 1L);
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onNext(int progress) {

                    }
                });
                return;
            } else {
                String json = null;
                if (queueBean.getIsPost()) {
                    // RxNet returns the response text directly; a null or empty result is handled
                    // below as a failure.
                    json = RxNet.post(subscriber, queueBean.getUrl(), false, queueBean.getPostPara());
                } else {
                    json = RxNet.get(subscriber, queueBean.getUrl(), false);
                }
                LogUtil.print("OfflineModel 2:"+json);
                if (!TextUtils.isEmpty(json)) {
                    ResponseJson responseJson = GsonUtil.fromJson(json, new TypeToken<ResponseJson>() {
                    }.getType());
                    // A response that parses but is not ok counts as a failure: the count is
                    // incremented and status 2 is recorded.
                    if (responseJson.isOk()) {
                        QueueEntityHelper.getInstance().updateStatus(queueBean.getId(), 9);
                        subscriber.onNext(true);
                    } else{
                        QueueEntityHelper.getInstance().updateErrorNum(queueBean.getId(),queueBean
                                .getQueueTs() + 1L);
                        QueueEntityHelper.getInstance().updateStatus(queueBean.getId(), 2);
                        subscriber.onNext(false);
                    }
                } else {
                    QueueEntityHelper.getInstance().updateErrorNum(queueBean.getId(),queueBean
                            .getQueueTs() + 1L);
                    CrashReport.postCatchedException(new Throwable("os:"+android.os.Build.VERSION.RELEASE+",userAgent:"+(MIUIUtils.isMIUI()?"xiaomi_":"")+ Build.MODEL+",失败次数:"+queueBean.getQueueTs()));
                    QueueEntityHelper.getInstance().updateStatus(queueBean.getId(), 2);
                    subscriber.onNext(false);
                }
            }
            // Reached only on the GET or POST path; the image path completes inside its callbacks.
            subscriber.onCompleted();
        });

    }

    public static Observable<Boolean> addWork(final QueueEntity queueEntity) {
        return Observable.create(subscriber -> {
            LogUtil.print("OfflineModel  addWork");
            // The list is read only so its size can be logged before the new entity is added.
            List<QueueEntity> queueBeanList = QueueEntityHelper.getInstance().queryList();
            LogUtil.print(""+queueBeanList.size());
            QueueEntityHelper.getInstance().addData(queueEntity);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

}
