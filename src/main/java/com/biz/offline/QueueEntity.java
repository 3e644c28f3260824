/*
 * Carries one queue row between the database, the service binder and its callers. The full
 * constructor takes the fields in column order and serves both the Parcel constructor and row
 * reading, while the no-argument constructor plus setters builds new tasks. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.biz.offline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One queued offline task: an image to upload (type IMAGE) or a stored request to replay. Status 0 waits,
 * 2 failed, 9 done; queueTs counts the failures.
 */
public class QueueEntity implements Parcelable {

    /**
     * Null until the row is inserted; the DAO then sets the generated row id.
     */
    private Long id;
    private String type;
    private String filePath;
    private String fileUploadName;
    private String fileBucketName;
    private String url;
    private String postPara;
    private boolean isPost;
    private int status;
    /**
     * Holds the failure count despite its name; the queue queries treat null as under the error
     * limit.
     */
    private Long queueTs;
    /**
     * Higher values run first; among equal priorities the lower id goes first.
     */
    private int priority;

    public QueueEntity() {
    }

    /**
     * Argument order follows the table columns 0 to 10, as the DAO's readEntity passes them.
     */
    public QueueEntity(Long id, String type, String filePath, String fileUploadName, String fileBucketName,
                       String url, String postPara, boolean isPost, int status, Long queueTs, int priority) {
        this.id = id;
        this.type = type;
        this.filePath = filePath;
        this.fileUploadName = fileUploadName;
        this.fileBucketName = fileBucketName;
        this.url = url;
        this.postPara = postPara;
        this.isPost = isPost;
        this.status = status;
        this.queueTs = queueTs;
        this.priority = priority;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, the six strings, isPost as a byte,
     * status, queueTs and priority; reordering either side shifts every later field.
     */
    protected QueueEntity(Parcel in) {
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readByte() != 0, in.readInt(),
                (Long) in.readValue(Long.class.getClassLoader()), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id or queueTs, which writeLong could not, and readValue gives it
        // back as null.
        dest.writeValue(id);
        dest.writeString(type);
        dest.writeString(filePath);
        dest.writeString(fileUploadName);
        dest.writeString(fileBucketName);
        dest.writeString(url);
        dest.writeString(postPara);
        // Written as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (isPost ? 1 : 0));
        dest.writeInt(status);
        dest.writeValue(queueTs);
        dest.writeInt(priority);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; builds single entities and arrays from a Parcel.
     */
    public static final Creator<QueueEntity> CREATOR = new Creator<QueueEntity>() {
        @Override
        public QueueEntity createFromParcel(Parcel in) {
            return new QueueEntity(in);
        }

        @Override
        public QueueEntity[] newArray(int size) {
            return new QueueEntity[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUploadName() {
        return fileUploadName;
    }

    public void setFileUploadName(String fileUploadName) {
        this.fileUploadName = fileUploadName;
    }

    public String getFileBucketName() {
        return fileBucketName;
    }

    public void setFileBucketName(String fileBucketName) {
        this.fileBucketName = fileBucketName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPostPara() {
        return postPara;
    }

    public void setPostPara(String postPara) {
        this.postPara = postPara;
    }

    public boolean getIsPost() {
        return isPost;
    }

    public void setIsPost(boolean isPost) {
        this.isPost = isPost;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getQueueTs() {
        return queueTs;
    }

    public void setQueueTs(Long queueTs) {
        this.queueTs = queueTs;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
