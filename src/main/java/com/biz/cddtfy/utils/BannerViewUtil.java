/*
 * Configures a Banner carousel that loads its images with Glide, optionally with rounded corners.
 * In non-main style it now and then pauses and switches to a randomly chosen page transition. Each
 * init overload stores the banner, images and options in fields, then runs the shared private
 * init, which sets loader, timing and listeners and starts the banner. onDestroy removes the
 * delayed transition switch, so call it when the host goes away.
 */
package com.biz.cddtfy.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.List;
import java.util.Random;

public class BannerViewUtil {

    private Banner mBanner;
    private List<String> mImages;

    private int count = 0;
    private int maxCount = 20;

    private boolean mIsMainStyle=false;
    private boolean mIsAutoPlayer=true;
    private int mImgRoundedCorners=0;

    /**
     * Only the banner and images are set here. The style, autoplay and corner fields keep whatever
     * they already hold, which is false, true and 0 on a new instance.
     */
    public void init(Banner mBanner, List<String> images) {
        this.mBanner = mBanner;
        this.mImages = images;
        init();
    }

    public void init(Banner mBanner, List<String> images, boolean isMainStyle) {
        this.mBanner = mBanner;
        this.mImages = images;
        this.mIsMainStyle=isMainStyle;
        init();
    }

    public void init(Banner mBanner, List<String> images, boolean isMainStyle,boolean isAutoPlayer,int imgRoundedCorners) {
        this.mBanner = mBanner;
        this.mImages = images;
        this.mIsMainStyle=isMainStyle;
        this.mIsAutoPlayer=isAutoPlayer;
        mImgRoundedCorners=imgRoundedCorners;
        init();
    }

    /**
     * Must run before mRunnable can fire, because this is where mClasses is filled.
     */
    private void init() {
        //手动设置其它style
        mBanner.setBannerStyle(0);
        //设置图片加载器
        mBanner.setImageLoader(new BannerLoader());
        //禁止滑动
        mBanner.setViewPagerIsScroll(false);
        //设置图片集合
        mBanner.setImages(mImages);
        //设置标题集合（当banner样式有显示title时）
        mBanner.setBannerTitles(Lists.newArrayList());

        // 随机切换时可选的动画
        mClasses = Lists.newArrayList();
        mClasses.add(Transformer.Default);
        mClasses.add(Transformer.DepthPage);
        mClasses.add(Transformer.Accordion);
        mClasses.add(Transformer.BackgroundToForeground);
        mClasses.add(Transformer.RotateUp);
        mClasses.add(Transformer.ScaleInOut);
        mClasses.add(Transformer.FlipVertical);
        // Starts on FlipVertical, which is also in mClasses, so a later random pick can return it
        // again.
        mBanner.setBannerAnimation(Transformer.FlipVertical);

        //设置轮播时间
        mBanner.setDelayTime(8000);

        mBanner.isAutoPlay(mIsAutoPlayer);


        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6).start();

        // Main style only turns autoplay back on when a page is clicked; the random pause logic
        // below is not installed.
        if (mIsMainStyle) {
            mBanner.setOnBannerListener(ex -> {
                mBanner.isAutoPlay(true);
            });
        } else {
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    count++;
                    // The pause can happen only after more than maxCount (20) selections. From
                    // then on, each selection triggers it with probability 20/100, since
                    // nextInt(100) yields 0 to 99 and only 0 to 19 pass. When it fires, autoplay
                    // stops, a transition change runs 5000 ms later and the counter restarts.
                    if (count > maxCount && new Random().nextInt(100) < 20) {
                        mBanner.stopAutoPlay();
                        mBanner.postDelayed(mRunnable, 5000);
                        count = 0;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * Candidate transformers for the random switch; null until init runs.
     */
    private List<Class<? extends ViewPager.PageTransformer>> mClasses;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBanner != null) {
                Random rand = new Random();
                // With the seven entries added in init, nextInt(7) returns an index from 0 to 6,
                // so any of them can be chosen.
                int n = rand.nextInt(mClasses.size());
                LogUtil.print("ADV:-------------" + n);
                mBanner.setBannerAnimation(mClasses.get(n));
                mBanner.start();
            }
        }
    };

    public void onDestroy() {
        if (mBanner != null) {
            // Drops a pending transition switch so it does not run after the screen is gone.
            mBanner.removeCallbacks(mRunnable);
        }
    }

    /**
     * Picks the plain or the rounded Glide load based on mImgRoundedCorners. Any exception is
     * swallowed, so one bad image does not break the banner.
     */
    private class BannerLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            try {
                if(mImgRoundedCorners>0){
                    loadImageRound(context,path,imageView);
                }else {
                    loadImage(context, path, imageView);
                }
            } catch (Exception ex) {
            }
        }

        private void loadImageRound(Context context, Object path, ImageView imageView){
            // RoundedCorners takes its radius in pixels, so mImgRoundedCorners is a pixel value.
            Glide.with(context).load(path).apply(
                    RequestOptions.bitmapTransform(
                            new RoundedCorners(mImgRoundedCorners)
                    )).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false in both callbacks leaves Glide's normal handling in place,
                    // so the target still gets the image or the error.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }

        private void loadImage(Context context, Object path, ImageView imageView){
            Glide.with(context).load(path).into(imageView);
        }
    }
}
