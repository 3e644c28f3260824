/*
 * Builds and manages a grid of photo tiles for a form: photos loaded from URLs, photos taken with
 * the camera, photos picked from the album, and an optional add tile that starts a new capture.
 * The factory methods inflate the row layout, and the constructor fills the inner PhotoAdapter
 * from initial URLs. Tapping the add tile stores the capture Uri in mUri; the host activity must
 * then forward its result to onActivityResult, which compresses the image and inserts a tile.
 * While isAdd is set, the list is kept in a fixed shape: photos first, then the add tile only
 * while the count is below maxCount.
 */
package com.biz.base.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.Global;
import com.biz.application.BaseApplication;
import com.biz.base.activity.BaseActivity;
import com.biz.bean.PhotoEntity;
import com.biz.core.R;
import com.biz.util.FileUtil;
import com.biz.util.ImageDisposeUtil;
import com.biz.util.Lists;
import com.biz.util.PictureUtil;
import com.biz.widget.images.GalleryUrlActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AddPhotoViewHolder extends CommonViewHolder {

    private TextView mTitle;
    private View headView;

    /**
     * Uri handed back by the picker callback on the add tile; onActivityResult reads it for the
     * camera request, so the tap must come before the result arrives.
     */
    private Uri mUri;
    private int rowCount = 3;
    private View mItemView;
    private Activity activity;
    /**
     * Called with photoType each time the picker callback fires, before mUri is updated.
     */
    private Action1 action;

    private String photoType;
    private boolean isAdd;

    /**
     * Starts true, so the add tile works until a caller reports a failed location fix.
     */
    private boolean isLocationSuccess = true;

    public void setLocationSuccess(boolean locationSuccess) {
        isLocationSuccess = locationSuccess;
    }

    @Override
    public void setRequired(int required) {
        super.setRequired(required);
        // Appends a fixed suffix to the current text when required is 1; calling it again with 1
        // appends the suffix a second time.
        descCount.setText(descCount.getText() + (required == 1 ? "(必拍)" : ""));
    }

    private PhotoAdapter adapter;

    private int maxCount;

    TextView descCount;//拍照数量.

    private boolean canSelectPic;//是否可以从相册中选择图片.
    private String displayCode;

    String type;

    /**
     * Both the max-count subtitle and the adapter are set up here, so setSubTitle and setRequired
     * only work on a built holder.
     */
    private AddPhotoViewHolder(Activity activity, View itemView, boolean isAdd, boolean canSelectPic, int maxCount, List<String> data) {
        super(itemView);
        this.isAdd = isAdd;
        mItemView = itemView;
        this.activity = activity;
        this.canSelectPic = canSelectPic;
        this.maxCount = maxCount;
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.list);
        mTitle = (TextView) itemView.findViewById(R.id.text);
        headView = itemView.findViewById(R.id.headView);

        descCount = (TextView) itemView.findViewById(R.id.text1);
        descCount.setText("(最多可以上传" + this.maxCount + "张)");

        adapter = new PhotoAdapter(R.layout.item_photo_del_layout, Lists.newArrayList());
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), rowCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // item types: 1 = add button, 4 = network image
        List<PhotoEntity> entitys = Lists.newArrayList();
        // Example with maxCount 3 and isAdd set: two URLs give [url, url, add] and three URLs give
        // [url, url, url]; with no URLs only the add tile is shown.
        if (data != null && data.size() > 0) {
            for (String url : data) {
                entitys.add(new PhotoEntity(4, url));
            }

            if (isAdd && data.size() < maxCount) {
                entitys.add(new PhotoEntity(null, 1));
            }
        } else if (isAdd) {
            entitys.add(new PhotoEntity(null, 1));
        }
        adapter.setNewData(entitys);
    }

    /**
     * Same setup as the main constructor, plus a type string; createOssPhotoView passes "oss".
     */
    private AddPhotoViewHolder(Activity activity, View itemView, boolean isAdd, boolean canSelectPic, int maxCount, String type, List<String> data) {
        this(activity, itemView, isAdd, canSelectPic, maxCount, data);
        this.type = type;
    }

    public static AddPhotoViewHolder createPhotoView(Activity activity, ViewGroup root, boolean isAdd, List<String> data, int maxCount) {

        // Inflating against root gives the view matching layout params, but it is attached by the
        // explicit addView call.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_layout, root, false);
        AddPhotoViewHolder viewHolder = new AddPhotoViewHolder(activity, view, isAdd, false, maxCount, data);
        root.addView(view);
        return viewHolder;
    }

    /**
     * The view is not attached and has no parent layout params, so the caller must add it to a
     * parent itself.
     */
    public static AddPhotoViewHolder createPhotoViewWithoutParent(Activity activity, boolean isAdd, List<String> data, int maxCount) {
        View view = View.inflate(activity, R.layout.item_photo_layout, null);
        return new AddPhotoViewHolder(activity, view, isAdd, false, maxCount, data);
    }

    public static AddPhotoViewHolder createOssPhotoView(Activity activity, ViewGroup root, boolean isAdd, List<String> data, int maxCount) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_layout, root, false);
        AddPhotoViewHolder viewHolder = new AddPhotoViewHolder(activity, view, isAdd, false, maxCount, "oss", data);
        root.addView(view);
        return viewHolder;
    }

    public static AddPhotoViewHolder createPhotoView(Activity activity, ViewGroup root, boolean isAdd,
                                                     boolean canSelectPic, List<String> data, int maxCount) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_layout, root, false);
        AddPhotoViewHolder viewHolder = new AddPhotoViewHolder(activity, view, isAdd, canSelectPic, maxCount, data);
        root.addView(view);
        return viewHolder;
    }

    /**
     * Without adding the grid has no add tile, and the photo is appended. Otherwise the last item
     * is the add tile. At the limit it is dropped and the photo appended, so the size stays at
     * maxCount. Example with maxCount 3: [p, p, add] becomes [p, p, p]. Below the limit the photo
     * goes in just before the add tile.
     */
    public AddPhotoViewHolder addNetPhoto(String path) {
        int count = adapter.getData().size();
        if (!isAdd) {
            adapter.addData(new PhotoEntity(4, path));
        } else if (count >= maxCount) {
            adapter.remove(count - 1);
            adapter.addData(new PhotoEntity(4, path));
        } else {
            adapter.addData(count - 1, new PhotoEntity(4, path));
        }
        return this;
    }

    /**
     * A null or empty list does nothing. Each path goes through the single-path logic, so once the
     * grid is full a further path replaces the last photo: [p, p, p] plus q becomes [p, p, q].
     */
    public AddPhotoViewHolder addNetPhoto(List<String> paths) {
        if (Lists.isEmpty(paths)) return this;
        for (String path : paths) {
            addNetPhoto(path);
        }
        return this;
    }

    /**
     * Does nothing unless the result is RESULT_OK and the request code is one of the two handled
     * here. Both branches insert the new tile asynchronously, from the compression callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, final String outPutPath) {
        if (Activity.RESULT_OK == resultCode) {
            // 2082: taken with the camera
            if (requestCode == 2082) {
                ImageDisposeUtil.disposeByTiny(activity, PictureUtil.getPath(activity, mUri), outPutPath, false, result -> {
                    // Besides the compressed copy written to outPutPath, the original capture is
                    // copied to a file named with the user name and a millisecond timestamp.
                    String outFile1 = Global.FILE_SAVE_NET_IMAGE_DIR + Global.getUserName() + "_" + System.currentTimeMillis() + ".jpg";
                    FileUtil.copyFile(PictureUtil.getPath(activity, mUri), outFile1);
                    int count = adapter.getData().size();
                    // Uses the same sizing rule as addNetPhoto, with the last item taken to be the
                    // add tile. Type 2 marks a camera photo, which deletes its file when the tile
                    // is removed.
                    if (count >= maxCount) {
                        adapter.remove(count - 1);
                        adapter.addData(new PhotoEntity(mUri, 2));
                    } else {
                        adapter.addData(count - 1, new PhotoEntity(mUri, 2));
                    }
                });
            // 2083: picked from the album
            } else if (requestCode == 2083) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Album picks are stored as type 3 and keep their file on delete. A null
                    // result intent is ignored.
                    ImageDisposeUtil.disposeByTiny(activity, PictureUtil.getPath(activity, uri), " ", true, result -> {
                        int count = adapter.getData().size();
                        if (count >= maxCount) {
                            adapter.remove(count - 1);
                            adapter.addData(new PhotoEntity(uri, 3));
                        } else {
                            adapter.addData(count - 1, new PhotoEntity(uri, 3));
                        }
                    });
                }
            }
        }
    }

    private void notifyMedia(String outFile) {
        //通知相册更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri localUri = Uri.fromFile(new File(outFile));
        intent.setData(localUri);
        activity.sendBroadcast(intent);
    }

    public AddPhotoViewHolder setHeadViewVisible(boolean visible) {
        headView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public AddPhotoViewHolder setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public AddPhotoViewHolder setTitle(@StringRes int strRes) {
        mTitle.setText(strRes);
        return this;
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public AddPhotoViewHolder setSubTitle(String title) {
        descCount.setText(title);
        return this;
    }

    public AddPhotoViewHolder setAction(Action1<String> action) {
        this.action = action;
        return this;
    }

    public AddPhotoViewHolder setPhotoType(String photoType) {
        this.photoType = photoType;
        return this;
    }

    public AddPhotoViewHolder setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
        return this;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getPhotoType() {
        return photoType;
    }

    /**
     * Passes the adapter's own list back in to redraw every tile without changing the items.
     */
    public void setData() {
        java.util.List<PhotoEntity> data = adapter.getData();
        adapter.setNewData(data);
    }

    /**
     * When any items exist, they are all replaced by one add tile; an empty grid is left as it is.
     */
    public void removeAllPhoto() {
        if (Lists.isEmpty(adapter.getData())) {
            return;
        } else {
            adapter.setNewData(Lists.newArrayList(new PhotoEntity(1, "")));
        }
    }

    public PhotoAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces all items as given; the add tile is not re-added, so the caller must include it
     * when needed.
     */
    public void setData(List<PhotoEntity> photoEntities) {
        adapter.setNewData(photoEntities);
    }

    /**
     * Camera and album tiles resolve their Uri to a file path, and URL tiles give their URL. Items
     * with no uri and an empty url, such as the add tile made by removeAllPhoto, are skipped. The
     * result keeps grid order.
     */
    public List<String> getData() {
        List<String> photoList = Lists.newArrayList();
        if (!Lists.isEmpty(adapter.getData())) {
            for (PhotoEntity entity : adapter.getData()) {
                if (entity.uri != null) {
                    photoList.add(PictureUtil.getPath(activity, entity.uri));
                } else if (!TextUtils.isEmpty(entity.url)) {
                    photoList.add(entity.url);
                }
            }
        }
        return photoList;
    }

    /**
     * The cast only succeeds when the row sits inside a LinearLayout.
     */
    public void setMaragins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mItemView.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        mItemView.setLayoutParams(layoutParams);
    }

    public class PhotoAdapter extends BaseQuickAdapter<PhotoEntity, BaseViewHolder> {

        /**
         * Side length, in pixels, of each square tile, worked out once from the screen width.
         */
        private float maxImageWidth;

        public PhotoAdapter(@LayoutRes int layoutResId, @Nullable java.util.List<PhotoEntity> data) {
            super(layoutResId, data);
            Resources res = BaseApplication.getAppContext().getResources();
            int width = res.getDisplayMetrics().widthPixels;
            float dimension = res.getDimension(R.dimen.photo_space);
            // Example: a width of 1080 and a photo_space of 30 give (1080 − 30) / 3 = 350, minus
            // 30 = 320 px per tile. rowCount is already 3 here because field initializers run
            // before the outer constructor body creates this adapter.
            maxImageWidth = (width - dimension) / rowCount;
            float dimensionPixelSize = res.getDimension(R.dimen.photo_space);
            maxImageWidth = maxImageWidth - dimensionPixelSize;
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoEntity entity) {
            // Every tile, including the add tile, is forced to a square of maxImageWidth.
            RecyclerView.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.width = (int) maxImageWidth;
            layoutParams.height = (int) maxImageWidth;

            // item types: 1 = add button, 4 = network image, otherwise a local image
            if (entity.getItemType() == 1) {
                ImageView toTake = helper.getView(R.id.icon);
                ImageView delete = helper.getView(R.id.del);
                delete.setVisibility(View.GONE);
                toTake.setImageResource(R.drawable.vector_camera);
                toTake.setScaleType(ImageView.ScaleType.FIT_CENTER);
                toTake.setOnClickListener(view -> {
                    // Capture is blocked with a toast while the location flag is false.
                    if (!isLocationSuccess) {
                        ToastUtils.showLong("请等定位成功后再试");
                        return;
                    }
                    if (canSelectPic) {
                        // With album selection allowed, a dialog offers camera or album; otherwise
                        // the camera opens directly. Either way, the callback records the Uri for
                        // onActivityResult.
                        PictureUtil.showDialogPhoto(null, (BaseActivity) activity, uri -> {
                            if (action != null) {
                                action.call(photoType);
                            }
                            mUri = uri;
                        });
                    } else {
                        PictureUtil.photo(activity, uri -> {
                            if (action != null) {
                                action.call(photoType);
                            }
                            mUri = uri;
                        });
                    }
                });
            } else if (entity.getItemType() == 4) {
                ImageView photo = helper.getView(R.id.icon);
                ImageView del = helper.getView(R.id.del);
                photo.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(photo.getContext()).load(entity.url).into(photo);
                // The delete button is only visible, and so only clickable, when adding is
                // enabled.
                del.setVisibility(isAdd ? View.VISIBLE : View.INVISIBLE);
                del.setTag(entity);
                del.setOnClickListener(v -> {
                    PhotoEntity photoEntity = (PhotoEntity) v.getTag();
                    remove(helper.getLayoutPosition());
                    // After a removal, an empty grid gets its add tile back. Example with maxCount
                    // 3: deleting from [p, p, p] leaves [p, p], which is 2, equal to maxCount − 1,
                    // and ends in a photo, so the add tile goes in at index 2.
                    if (getData().size() == 0) {
                        addData(new PhotoEntity(null, 1));
                    } else if (getData().size() == maxCount - 1
                            && getData().get(getData().size() - 1).type != 1) {
                        addData(maxCount - 1, new PhotoEntity(null, 1));
                    }
                });


                // The viewer gets every non-add tile as a URL or path. The clicked layout position
                // matches its index in that list because the add tile, when present, is last.
                photo.setOnClickListener(v -> {
                    java.util.List<String> list = Lists.newArrayList();
                    for (PhotoEntity data : mData) {
                        if (data.getItemType() != 1) {
                            if (data.getItemType() == 4) {
                                list.add(data.url);
                            } else {
                                list.add(PictureUtil.getPath((Activity) mContext, data.uri));
                            }
                        }
                    }
                    GalleryUrlActivity.startActivity(v, (ArrayList<String>) list, helper.getLayoutPosition());

                });
            } else {
                ImageView photo = helper.getView(R.id.icon);
                ImageView del = helper.getView(R.id.del);
                photo.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(photo.getContext()).load(entity.uri).into(photo);
                del.setVisibility(isAdd ? View.VISIBLE : View.INVISIBLE);
                del.setTag(entity);
                del.setOnClickListener(v -> {
                    PhotoEntity photoEntity = (PhotoEntity) v.getTag();
                    // photos taken with the camera are deleted from storage as well
                    if (photoEntity != null && photoEntity.type == 2) {
                        String photoPath = PictureUtil.getPath((Activity) mContext, photoEntity.uri);
                        deleteImage(photoPath);
                    }
                    remove(helper.getLayoutPosition());
                    if (getData().size() == 0) {
                        addData(new PhotoEntity(null, 1));
                    } else if (getData().size() == maxCount - 1
                            && getData().get(getData().size() - 1).type != 1) {
                        addData(maxCount - 1, new PhotoEntity(null, 1));
                    }
                });


                photo.setOnClickListener(v -> {
                    java.util.List<String> list = Lists.newArrayList();
                    for (PhotoEntity data : mData) {
                        if (data.getItemType() != 1) {
                            if (data.getItemType() == 4) {
                                list.add(data.url);
                            } else {
                                list.add(PictureUtil.getPath((Activity) mContext, data.uri));
                            }
                        }
                    }
                    GalleryUrlActivity.startActivity(v, (ArrayList<String>) list, helper.getLayoutPosition());
                });
            }
        }
    }

    /**
     * An empty or null path does nothing. Otherwise a media scan request for the path is broadcast
     * (only when an activity is held), and then the file is deleted.
     */
    public void deleteImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            //通知相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri localUri = Uri.fromFile(file);
            intent.setData(localUri);
            if (activity != null) {
                activity.sendBroadcast(intent);
            }
            file.delete();
        }
    }

}
