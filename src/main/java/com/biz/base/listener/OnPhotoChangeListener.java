/*
 * Callback interface that receives a destination position when a photo changes.
 */
package com.biz.base.listener;

public interface OnPhotoChangeListener
{
    void onPhotoChange(int destinationPosition);
}
