/*
 * Photo-handling base for config fragments. It builds watermark text and blank image records
 * stamped with the system time, and turns picked image entries into upload-queue entries. Existing
 * local files are queued in OfflineQueueManager under a generated name and replaced in the result
 * by the remote URL for that name. Entries already holding an http or https URL pass through
 * unchanged. After each batch it posts an UpdateOfflineQueueTipEvent and reports how many entries
 * were dropped, so addUploadQueueReturnString and callers see only the accepted ones.
 */
package com.biz.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.biz.Global;
import com.biz.application.BaseApplication;
import com.biz.base.BaseViewModel;
import com.biz.base.BuglyErrorReport;
import com.biz.bean.ImagesEntity;
import com.biz.core.R;
import com.biz.offline.UpdateOfflineQueueTipEvent;
import com.biz.offline.db.OfflineQueueManager;
import com.biz.util.GsonUtil;
import com.biz.util.IdsUtil;
import com.biz.util.LogUtil;
import com.biz.util.RandomUtil;
import com.biz.util.SysTimeUtil;
import com.biz.util.TimeUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePhotoFragment<T extends BaseViewModel> extends BaseConfigFragment<T> {
    /**
     * Only read in this class, through getImageLocals.
     */
    protected List<String> imageMakes = Lists.newArrayList();

    protected String getMakeString() {
        StringBuilder builder = new StringBuilder();
        // The user name comes first on its own line when set, followed by the system time to the
        // second. With no user name, the text is just the timestamp.
        builder
                .append(TextUtils.isEmpty(Global.getUserName()) ? ""
                        : (Global.getUserName() + "\n"))
                .append(TimeUtil.format(SysTimeUtil
                        .getSysTime(getActivity()), "yyyy-MM-dd HH:mm:ss"));
        return builder.toString();
    }

    protected int getImageCount() {
        // Default image limit of three. Subclasses can override it.
        return 3;
    }

    public ImagesEntity getImage() {
        // The record starts with empty path, type and type name and state 0. The shot date is
        // taken to the day and the upload time to the second, both from SysTimeUtil, and the user
        // id is the current user's post id.
        ImagesEntity image = new ImagesEntity();
        image.path = "";
        image.type = "";
        image.state = 0;
        image.typeName = "";
        image.pstime = TimeUtil.format(SysTimeUtil
                .getSysTime(getActivity()), "yyyy-MM-dd");
        image.uploadtime = TimeUtil.format(SysTimeUtil
                .getSysTime(getActivity()), "yyyy-MM-dd HH:mm:ss") + "";
        image.userId = getUser().getPostId();
        return image;
    }

    public void removeEmpty(List<String> filed1) {
        // Empty entries are gathered first and removed afterwards, because removing from filed1
        // while the for-each loop walks it would throw ConcurrentModificationException. One remove
        // call is queued per empty entry, so every empty one goes. Entries must be non-null, since
        // isEmpty is called on each.
        List<String> strs = com.biz.util.Lists.newArrayList();
        if (filed1.size() > 0) {
            for (String str : filed1) {
                if (str.isEmpty()) {
                    strs.add(str);
                }
            }
            if (strs.size() > 0) {
                for (String str : strs) {
                    filed1.remove(str);
                }
            }
        }
    }

    public abstract void deteleBeforeImage();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the offline queue connection as soon as the view exists.
        OfflineQueueManager.initConnection();
    }

    /**
     * 添加到上传队列 并返回添加成功的list
     */
    public List<String> addUploadQueueReturnList(List<String> lists) {
        List<String> returnLists = Lists.newArrayList();
        if (lists != null && lists.size() > 0) {
            // Opens the queue connection before any addQueueImage call in this batch.
            OfflineQueueManager.initConnection();
            for (String item : lists) {
                if (!TextUtils.isEmpty(item)) {
                    if (item.contains("http://") || item.contains("https://")) {
                        returnLists.add(item);
                    } else {
                        // Only paths that point to an existing file are queued. Missing files are
                        // reported and left out of the result.
                        if (!TextUtils.isEmpty(item) && new File(item).exists()) {
//                            返回上传头像地址
                            String uploadName = getActivity().getString(R.string.image_upload_name,
                                    TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"),
                                    Global.getCurrentPosId() + "_" + Calendar.getInstance().getTimeInMillis() + RandomUtil.getRandom(10000, 99999));
                            // The upload name fills the image_upload_name resource with today's
                            // date and a suffix built from the current post id, the millisecond
                            // clock and RandomUtil.getRandom(10000, 99999). It is queued into the
                            // bucket from resources with 10 as the last argument. Only when
                            // queuing succeeds does the qinstor_head_url prefix plus that name
                            // enter the result.
                            if (OfflineQueueManager.addQueueImage(item, uploadName, BaseApplication.getAppContext().getString(R.string.bucket), 10)) {
                                LogUtil.print(BaseApplication.getAppContext().getString(R.string.qinstor_head_url) + uploadName);
                                returnLists.add(BaseApplication.getAppContext().getString(R.string.qinstor_head_url) + uploadName);
                            } else {
                                //添加队列失败
                                BuglyErrorReport.report("图片添加失败：,uploadName: " + uploadName);
                            }
                        } else {
                            //图片不存在
                            BuglyErrorReport.report("图片添加失败，图片不存在：" + item);
                        }
                    }
                }
            }
        }

        // The failure count is input size minus accepted size. For example, 5 inputs with one
        // blank, one missing file and three queued report 2 failed. Blank entries count as
        // failures here even though they are not reported individually.
        int sources = com.biz.util.Lists.isNotEmpty(lists) ? lists.size() : 0;
        int to = com.biz.util.Lists.isNotEmpty(returnLists) ? returnLists.size() : 0;

        // Posted on every call, even when nothing was queued, so listeners refresh the
        // offline-queue tip.
        EventBus.getDefault().post(new UpdateOfflineQueueTipEvent());
        BuglyErrorReport.report("失败:" + (sources - to) + "张 图片添加成功列表：" + (returnLists != null ? GsonUtil.toJson(returnLists) : null));

        return returnLists;
    }

    /**
     * 添加到上传队列
     */
    public String addUploadQueueReturnString(List<String> lists) {
        // Joins only the accepted entries, so rejected paths never reach the returned string.
        return IdsUtil.toString(addUploadQueueReturnList(lists));
    }

    public void deleteImage(String url) {

    }

    public List<String> getImageLocals() {
        return imageMakes;
    }


}
