package com.biz.offline.db;

import com.biz.application.BaseApplication;
import com.biz.application.OfflineApplication;
import com.biz.offline.QueueEntity;
import com.biz.offline.QueueTypeEnum;

/**
 * Entry point of the screens to the offline queue, through the running OfflineApplication.
 */
public class OfflineQueueManager {

    public static void initConnection() {
        app().initConnection();
    }

    /**
     * Queues a local image for upload under uploadName; true when it was queued, by the service or, while the
     * service is not connected yet, in the local store (the entity then has its row id).
     */
    public static boolean addQueueImage(String filePath, String uploadName, String bucketName, int priority) {
        QueueEntity entity = new QueueEntity();
        entity.setType(QueueTypeEnum.IMAGE.name());
        entity.setFilePath(filePath);
        entity.setFileUploadName(uploadName);
        entity.setFileBucketName(bucketName);
        entity.setPriority(priority);
        entity.setStatus(0);
        entity.setQueueTs(0L);
        return app().addQueue(entity) || entity.getId() != null;
    }

    private static OfflineApplication app() {
        return (OfflineApplication) BaseApplication.getAppContext();
    }
}
