package com.biz.bean;

/**
 * One photo of a record: local path or URL, its type, state and the times it was taken and uploaded.
 */
public class ImagesEntity {
    public String path;
    public String type;
    public int state;
    public String typeName;
    public String pstime;
    public String uploadtime;
    public String userId;
}
