/*
 * Builds a titled section that shows a list of image URLs as a square grid of three columns, and
 * opens a full-screen gallery when an image is tapped. The factories inflate the shared photo
 * layout, optionally append it to a parent, and let the constructor wire the RecyclerView to the
 * adapter. setData swaps in the URLs. For each cell the adapter sizes it from the screen width,
 * sends the matching cookies from RxNet with the Glide request and hides the delete icon. On a tap
 * it builds the gallery list from the non-empty URLs only.
 */
package com.biz.base.viewholder;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.application.BaseApplication;
import com.biz.core.R;
import com.biz.http.RxNet;
import com.biz.widget.images.GalleryUrlActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class ShowPhotoViewHolder extends BaseViewHolder {
    private PhotoAdapter adapter;
    /**
     * Read by the inner adapter's constructor to size cells. It is set by its field initializer,
     * before the constructor body creates the adapter, so it already holds 3 there.
     */
    private int rowCount = 3;
    private TextView mTitle;
    TextView descCount;

    private ShowPhotoViewHolder(View itemView) {
        super(itemView);
        RecyclerView recyclerView = itemView.findViewById(R.id.list);
        mTitle = itemView.findViewById(R.id.text);
        // Gives a default title, and clears the subtitle, so callers only override what they need.
        mTitle.setText("查看图片");
        descCount = itemView.findViewById(R.id.text1);
        descCount.setText("");

        adapter = new PhotoAdapter(R.layout.item_photo_del_layout, Lists.newArrayList());
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), rowCount));
        // Stops the grid from scrolling on its own, so it moves with any enclosing scroll
        // container instead.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public static ShowPhotoViewHolder createPhotoView(Activity activity, ViewGroup parents) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_layout, parents, false);
        ShowPhotoViewHolder photoViewHolder = new ShowPhotoViewHolder(view);
        parents.addView(view);
        return photoViewHolder;
    }

    public static ShowPhotoViewHolder createPhotoView(ViewGroup parents) {
        View view = LayoutInflater.from(parents.getContext()).inflate(R.layout.item_photo_layout, parents, false);
        ShowPhotoViewHolder photoViewHolder = new ShowPhotoViewHolder(view);
        parents.addView(view);
        return photoViewHolder;
    }

    /**
     * Inflates with no root, so the layout_ attributes on the layout's root are not applied, and
     * the caller must add the returned view itself.
     */
    public static ShowPhotoViewHolder createPhotoViewWithoutParent(Activity activity) {
        View view = View.inflate(activity, R.layout.item_photo_layout, null);
        return new ShowPhotoViewHolder(view);
    }

    /**
     * The given view must already contain the list, text and text1 ids that the constructor looks
     * up.
     */
    public static ShowPhotoViewHolder createPhotoViewWithoutParent(View view) {
        return new ShowPhotoViewHolder(view);
    }

    public ShowPhotoViewHolder setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public ShowPhotoViewHolder setSubTitle(String subtitle) {
        descCount.setText(subtitle);
        return this;
    }

    /**
     * A null list is ignored and the previous images stay shown.
     */
    public ShowPhotoViewHolder setData(List<String> list) {
        if (list != null) {
            adapter.setNewData(list);
        }
        return this;
    }

    class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Cell side in pixels, derived from the whole screen width rather than from the grid's own
         * width. For example, with a width of 1080 and a spacing of 10, (1080 - 10) / 3 is about
         * 356.7, and minus 10 gives about 346.7, which convert truncates to 346.
         */
        private float maxImageWidth;

        public PhotoAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
            Resources resources = BaseApplication.getAppContext().getResources();
            maxImageWidth = (resources.getDisplayMetrics().widthPixels - resources.getDimension(R.dimen.photo_space)) / rowCount;
            maxImageWidth -= resources.getDimension(R.dimen.photo_space);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            // The cast holds because the grid uses a GridLayoutManager. Setting width and height
            // to the same value makes every cell square.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) baseViewHolder.itemView.getLayoutParams();
            layoutParams.width = (int) maxImageWidth;
            layoutParams.height = (int) maxImageWidth;
            ImageView ivPhoto = baseViewHolder.getView(R.id.icon);
            ImageView tvDel = baseViewHolder.getView(R.id.del);
            ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);

            // The cookies in RxNet.cookieStore that belong to the image's host go in one Cookie
            // header, so image requests carry the same cookies as RxNet.
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            // An unparsable URL gives null, so no cookie matches and the request goes out without
            // a Cookie header.
            HttpUrl url = HttpUrl.parse(s);
            StringBuilder cookies = new StringBuilder();
            for (Cookie cookie : RxNet.cookieStore) {
                if (url != null && cookie.matches(url)) {
                    cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.name()).append('=').append(cookie.value());
                }
            }
            if (cookies.length() > 0) {
                builder.addHeader("Cookie", cookies.toString());
            }
            LazyHeaders lazyHeaders = builder.build();
            GlideUrl glideUrl = new GlideUrl(s, lazyHeaders);
            Glide.with(ivPhoto.getContext())
                    .load(glideUrl).placeholder(R.drawable.icon_default).into(ivPhoto);
            // INVISIBLE rather than GONE, so the icon still takes its space and the cells keep the
            // same layout as in the editable grid.
            tvDel.setVisibility(View.INVISIBLE);

            // The position is read at click time, so it reflects the current layout rather than
            // the position at bind time. Each empty entry before the tapped one shifts the index
            // down by one, so the index points into the filtered list. For example, with data
            // ["a", "", "b"] and a tap at 2, the gallery gets ["a", "b"] and index 1.
            ivPhoto.setOnClickListener(v -> {
                List<String> dataList = Lists.newArrayList();
                int position = baseViewHolder.getLayoutPosition();
                int index = position;
                int i = 0;
                for (String data : mData) {
                    if (!TextUtils.isEmpty(data)) {
                        dataList.add(data);
                    } else if (i < position) {
                        index--;
                    }
                    i++;
                }
                if (dataList != null && dataList.size() > 0) {
                    GalleryUrlActivity.startActivity(v, (ArrayList) dataList, index);
                }
            });
        }
    }
}
