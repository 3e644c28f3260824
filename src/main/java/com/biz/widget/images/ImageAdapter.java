/*
 * Supplies ViewPager pages, each a full-size RelativeLayout holding a centered zoomable PhotoView
 * for one list entry. Entries starting with "http" load over the network, with matching cookies
 * from RxNet.cookieStore sent in a header; any other entry is read as a local file path.
 * instantiateItem builds and attaches each page, destroyItem removes it, and the returned layout
 * is the key that isViewFromObject compares.
 */
package com.biz.widget.images;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.biz.core.R;
import com.biz.http.RxNet;
import com.biz.util.ImageUtils;
import com.biz.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class ImageAdapter extends PagerAdapter {
    
    /**
     * Entries may be network URLs or local file paths; a null list is treated as empty.
     */
    private List<String> imageUrls;
    private Activity activity;

    public ImageAdapter(List<String> urls, Activity activity) {
        this.imageUrls = urls;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = imageUrls.get(position);
        PhotoView imageView = new PhotoView(activity);
        if (imageUrl.indexOf("http")!= 0) {
            ImageUtils.getInstance().displayLocalFileImage(imageView,new File(imageUrl));
        } else {
            ImageUtils.getInstance().displayNetImageWithError(imageView, imageUrl, R.drawable.icon_default);
            // Send the stored session cookies that belong to the image's host along with the
            // image request, as one Cookie header of name=value pairs
            LazyHeaders.Builder lazyHeaders = new LazyHeaders.Builder();
            HttpUrl url = HttpUrl.parse(imageUrl);
            StringBuilder cookies = new StringBuilder();
            for (Cookie c : RxNet.cookieStore) {
                // If the URL cannot be parsed, no cookie matches and the request goes out without
                // a Cookie header.
                if (url != null && c.matches(url)) {
                    // Two matching cookies a=1 and b=2 produce "a=1; b=2"; the separator is added
                    // only after the first pair.
                    cookies.append(cookies.length() > 0 ? "; " : "").append(c.name()).append('=').append(c.value());
                }
            }
            // An empty header is never added when nothing matched.
            if (cookies.length() > 0) {
                lazyHeaders.addHeader("Cookie", cookies.toString());
            }
            LazyHeaders headers = lazyHeaders.build();

            GlideUrl glideUrl = new GlideUrl(imageUrl, headers);
            Glide.with(container.getContext()).load(glideUrl).placeholder(R.drawable.icon_default).into
                    (imageView);
            LogUtil.print(imageUrl);
        }
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout must be attached to the container before the page is returned, as
        // PagerAdapter expects.
        container.addView(layout);
        layout.addView(imageView);
        ((RelativeLayout.LayoutParams)imageView.getLayoutParams()).addRule(RelativeLayout
                .CENTER_IN_PARENT);
        return layout ;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the RelativeLayout returned by instantiateItem for this position.
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages whenever the data set
        // changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == o;
    }
}
