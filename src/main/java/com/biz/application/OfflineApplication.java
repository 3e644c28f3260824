/*
 * Routes upload-queue operations to a bound OfflineService, or to the local QueueEntityHelper
 * store when no binder is held or the remote call throws RemoteException. onCreate clears old
 * images and error states and opens the queue connection. addQueue and initConnection only request
 * a bind, and the ServiceConnection callback fills mOfflineManager later, so a call made right
 * after binding still sees null and takes the local path. On disconnect the binder is dropped and
 * a rebind is requested at once.
 */
package com.biz.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.biz.base.BuglyErrorReport;
import com.biz.offline.OfflineManager;
import com.biz.offline.OfflineService;
import com.biz.offline.QueueEntity;
import com.biz.offline.db.OfflineQueueManager;
import com.biz.offline.db.QueueEntityHelper;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

public class OfflineApplication extends BaseApplication {

    /**
     * Null until onServiceConnected runs, and null again after a disconnect; every public method
     * checks it to choose the remote or local path.
     */
    private OfflineManager mOfflineManager;
    /**
     * Set true on the first connection and never set back to false here, so it only records that a
     * connection happened once; it appears only in error reports.
     */
    private boolean isServiceConnected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        QueueEntityHelper.getInstance().deleteHisImage();
        QueueEntityHelper.getInstance().updateErrorStatus();
        OfflineQueueManager.initConnection();
    }

    /**
     * Requests a bind on every call, then returns true only when the service accepted the entity.
     * On false the entity was written to the local store instead, so it is not dropped.
     */
    public boolean addQueue(final QueueEntity mQueueEntity) {
        connOfflineManager();

        if (mOfflineManager == null) {
            BuglyErrorReport.report("添加图片失败，mOfflineManager == null  " + "isServiceConnected="+isServiceConnected + "filePath:"+mQueueEntity.getFilePath());
            QueueEntityHelper.getInstance().addData(mQueueEntity);
            BuglyErrorReport.report("在 mOfflineManager == null 时添加图片成功");
            return false;
        } else {
            try {
                mOfflineManager.addQueue(mQueueEntity);
            } catch (RemoteException e) {
                e.printStackTrace();
                QueueEntityHelper.getInstance().addData(mQueueEntity);
                return false;
            }
            return true;
        }
    }

    /**
     * Without the service, this resets the entry's error count and sets its status to 0 directly
     * in the local store. A null entity is ignored on that path.
     */
    public void reUpload(QueueEntity mQueueEntity) {
        if (mOfflineManager == null) {
            if (mQueueEntity != null) {
                QueueEntityHelper.getInstance().updateErrorToZero(mQueueEntity.getId());
                QueueEntityHelper.getInstance().updateStatus(mQueueEntity.getId(), 0);
            }
        } else {
            try {
                mOfflineManager.reUpload(mQueueEntity);
            } catch (RemoteException e) {
                e.printStackTrace();
                if (mQueueEntity != null) {
                    QueueEntityHelper.getInstance().updateErrorToZero(mQueueEntity.getId());
                    QueueEntityHelper.getInstance().updateStatus(mQueueEntity.getId(), 0);
                }
            }
        }
    }

    public void resetErrorStatus() {
        if (mOfflineManager == null) {
            QueueEntityHelper.getInstance().resetErrorStatus();
        } else {
            try {
                mOfflineManager.resetErrorStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
                QueueEntityHelper.getInstance().resetErrorStatus();
            }
        }
    }

    public void initConnection() {
        connOfflineManager();
    }

    /**
     * Returns a copy of the service's list, so callers can change it without touching the binder's
     * result. If the remote call throws, this returns null rather than the local list.
     */
    public List<QueueEntity> getQueueList() {
        if (mOfflineManager == null) {
            LogUtil.print("mOfflineManager == null  获取图片列表失败");
            BuglyErrorReport.report("mOfflineManager == null  获取图片列表失败   isServiceConnected=" + isServiceConnected);
            return QueueEntityHelper.getInstance().queryList();
        } else {
            List<QueueEntity> mList;
            try {
                mList = mOfflineManager.getQueues();
                List<QueueEntity> mQueueEntities = Lists.newArrayList();
                mQueueEntities.addAll(mList);
                return mQueueEntities;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<QueueEntity> getSuccessList() {
        if (mOfflineManager == null) {
            LogUtil.print("mOfflineManager == null  获取图片列表失败");
            BuglyErrorReport.report("mOfflineManager == null  获取图片列表失败   isServiceConnected=" + isServiceConnected);
            return QueueEntityHelper.getInstance().querySuccessList();
        } else {
            List<QueueEntity> mList;
            try {
                mList = mOfflineManager.getSuccessList();
                List<QueueEntity> mQueueEntities = Lists.newArrayList();
                mQueueEntities.addAll(mList);
                return mQueueEntities;
            } catch (RemoteException e) {
                return null;
            }
        }
    }

    /**
     * Android delivers these callbacks on the main thread after bindService. A disconnect rebinds
     * straight away with BIND_AUTO_CREATE, which creates the service again if it is gone.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.print("onServiceDisconnected");
            Log.e("zz", "onServiceDisconnected");
            mOfflineManager = null;
            connOfflineManager();
            BuglyErrorReport.report("userName = " + SPUtils.getInstance().getString("USERNAME") + " :" + "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mOfflineManager = OfflineManager.Stub.asInterface(binder);
            isServiceConnected = true;
            LogUtil.print("onServiceConnected");
            Log.e("zz", "onServiceConnected" + mOfflineManager.toString());
        }
    };

    private void connOfflineManager() {
        bindService(new Intent(BaseApplication.getAppContext(), OfflineService.class), conn, Context.BIND_AUTO_CREATE);
    }
}
