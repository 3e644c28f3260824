/*
 * Starts image capture or gallery selection for an activity or fragment, and prepares the chosen
 * image afterwards. showDialogPhoto offers a camera or gallery choice. The camera path asks
 * RxPermissions for storage-read and then camera permission before goCamera picks a launcher by
 * API level. That launcher creates a new jpg path, starts a system camera app and passes the file
 * Uri to the caller's action. Results arrive later in the caller's onActivityResult under
 * PHOTO_SUCCESS or CAMERA_SUCCESS, where getPath or getPhotoUriPath turn a Uri into a file path;
 * markImage draws text onto that file's bitmap and notifyMedia asks the media scanner to index a
 * saved file.
 */
package com.biz.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextPaint;
import android.text.TextUtils;

import com.biz.Global;
import com.biz.base.activity.BaseActivity;
import com.biz.base.fragment.BaseFragment;
import com.biz.core.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

@SuppressWarnings({"deprecation", "unchecked"})
public class PhotoUtil {


    // Request code used by every gallery launcher; the caller compares it in onActivityResult to
    // tell a gallery pick from a camera shot.
    public static final int PHOTO_SUCCESS = 0x51;
    // Request code used by both camera launchers, so a result with this code refers to the file
    // whose Uri was handed to the action given to photo.
    public static final int CAMERA_SUCCESS = 0x52;


    // Entry point for the camera path; it returns silently on a null activity because
    // RxPermissions is built from it. Storage-read permission is asked first and camera permission
    // only after that is granted, so denying either shows the same toast and starts no camera.
    // fragment may be null, in which case the activity receives the result.
    public static void photo(Fragment fragment, Activity activity, String type, Action1<Uri> action) {
        if (activity == null) {
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(b -> {
                    if (b) {
                        photo(rxPermissions, fragment, activity, type, action);
                    } else {
                        ToastUtils.showShort(R.string.text_error_permission_photo);
                    }
                });
    }

    // Second permission step, reached only after storage-read was granted, reusing the same
    // RxPermissions instance. The Uri handed to action is the path the camera is told to write to,
    // produced before the camera has run, so the file may still be empty when action is called.
    private static void photo(RxPermissions rxPermissions, Fragment fragment, Activity activity, String type, Action1<Uri> action) {
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(b -> {
                    if (b) {
                        // goCamera returns the file Uri even when no system camera app was found,
                        // so action is called in that case too.
                        Uri uri = goCamera(fragment, activity, type);

                        if (action != null) {
                            action.call(uri);
                        }
                    } else {
                        ToastUtils.showShort(R.string.text_error_permission_photo);
                    }
                });
    }

    // Shows a cancelable list built from array_select_phote. Only the camera choice forwards
    // onNext; a gallery result must be read in onActivityResult. mActivity must not be null, since
    // getResources is called on it before any check.
    public static void showDialogPhoto(BaseFragment mFragment, BaseActivity mActivity, String type, Action1<Uri> onNext) {
        String[] items = mActivity.getResources().getStringArray(R.array.array_select_phote);


        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.text_select_photo_title)
                .setItems(items, (DialogInterface dialogInterface, int position) -> {
                    // Item 0 is the camera; every other item opens the gallery. The fragment is
                    // used for both when it is given, so the result reaches the fragment's own
                    // onActivityResult.
                    if (position == 0) {
                        PhotoUtil.photo(mFragment, mActivity, type, onNext);
                    } else {
                        if (mFragment != null) {
                            PhotoUtil.gallery(mFragment);
                        } else {
                            PhotoUtil.gallery(mActivity);
                        }
                    }
                })
                .create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }


    public static void gallery(BaseActivity activity) {
        if (activity == null) {
            return;
        }

        // Both branches below replace this intent.
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        if (Build.VERSION.SDK_INT < 19) {
            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openAlbumIntent.setType("image/*");
            openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(openAlbumIntent, PHOTO_SUCCESS);
    }

    // Same picker as the activity overload, but started from the fragment so the result reaches
    // the fragment's own onActivityResult.
    public static void gallery(BaseFragment activity) {
        if (activity == null) {
            return;
        }

        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        if (Build.VERSION.SDK_INT < 19) {
            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openAlbumIntent.setType("image/*");
            openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(openAlbumIntent, PHOTO_SUCCESS);
    }

    // Picker launch for a plain support Fragment; there is no null check, so fragment must be
    // non-null.
    private static void goGallery(Fragment fragment) {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        if (Build.VERSION.SDK_INT < 19) {
            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openAlbumIntent.setType("image/*");
            openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        fragment.startActivityForResult(openAlbumIntent, PHOTO_SUCCESS);
    }

    // Starts the camera from the activity alone with an empty type, which selects
    // FILE_SAVE_PHOTO_TEMP_DIR as the target directory.
    private static Uri goCamera(Activity activity) {
        if (Build.VERSION.SDK_INT >= 24) {
            return goCameraAfter24(null, activity, "");
        } else {
            return goCameraBefore24(null, activity, "");
        }
    }

    // Chooses the launcher by API level. From 24 on, the camera receives a FileProvider content
    // Uri, because a file Uri may not be passed to another app there; below 24 it receives the
    // file Uri directly. Both branches return the file Uri.
    private static Uri goCamera(Fragment fragment, Activity activity, String type) {
        if (Build.VERSION.SDK_INT >= 24) {
            return goCameraAfter24(fragment, activity, type);
        } else {
            return goCameraBefore24(fragment, activity, type);
        }
    }

    // Turns a Uri into a file path. If the Uri's path already names an existing file, that path is
    // returned; otherwise the DATA column of the first row of a managed query is read. Returns
    // null for a null Uri and an empty string when the query gives no cursor.
    public static String getPhotoUriPath(Activity activity, Uri selectedImage) {
        if (selectedImage == null) {
            return null;
        }

        String picPath = selectedImage.getPath();
        File file = new File(picPath);
        if (file.exists()) {
            return picPath;
        }
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        String resultPath = "";
        Cursor cursor = activity.managedQuery(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            resultPath = cursor.getString(columnIndex);
            // From API 14 on the cursor is left open here; managedQuery ties its lifetime to the
            // activity.
            if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                cursor.close();
            }
        }
        return resultPath;

    }

    // Like getPhotoUriPath, but queries through the ContentResolver. A file-scheme Uri returns its
    // path at once; otherwise the DATA column of the first row is read. The result is an empty
    // string when there is no row or no such column, and the cursor is closed whenever one was
    // returned.
    public static String getPath(Activity activity, Uri uri) {
        if (uri != null && uri.getScheme().equals("file")) {
            return uri.getPath().toString();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        String strReturn = "";
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(uri,
                projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndex(projection[0]);
            if (column_index > -1) {
                strReturn = cursor.getString(column_index);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return strReturn;
    }


    // Camera launch below API 24. The directory is FILE_SAVE_PHOTO_TEMP_DIR for an empty type and
    // FILE_SAVE_TEMP_DIR otherwise. The file name joins the user name and the current
    // milliseconds; for example user u at 1700000000000 gives u_1700000000000.jpg.
    private static Uri goCameraBefore24(Fragment fragment, Activity activity, String type) {
        String path = Global.FILE_SAVE_PHOTO_TEMP_DIR;

        if (!TextUtils.isEmpty(type)) {
            path = Global.FILE_SAVE_TEMP_DIR;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File appDir = new File(path);

        File picFile = new File(path, Global.getUserName() + "_" + System.currentTimeMillis() + ".jpg");
        // The directory is created before the camera is asked to write into it.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        Uri picFileUri = Uri.fromFile(picFile);

        // Lists every activity that handles image capture, so that a system app can be targeted
        // with an explicit intent.
        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(intent, 0);
        if (resInfoList != null && resInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resInfoList) {
                int flags = resolveInfo.activityInfo.applicationInfo.flags;
                // Only apps with FLAG_SYSTEM set qualify; the first one found is started and the
                // loop breaks, so at most one camera is launched.
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) // 系统应用
                {
                    String packageName = resolveInfo.activityInfo.packageName;

                    String className = resolveInfo.activityInfo.name;

                    Intent camera_intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    camera_intent
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    ComponentName componentName = new ComponentName(
                            packageName, className);

                    camera_intent.setComponent(componentName);
                    camera_intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // EXTRA_OUTPUT names where the camera writes the full image; it is the same
                    // Uri this method returns.
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, picFileUri);

                    // With a fragment, the result goes to the fragment's onActivityResult instead
                    // of the activity's.
                    if (fragment != null) {
                        fragment.startActivityForResult(camera_intent, CAMERA_SUCCESS);
                    } else {
                        activity.startActivityForResult(camera_intent, CAMERA_SUCCESS);
                    }
                    break;

                }
            }
        }
        return picFileUri;
    }

    // Camera launch for API 24 and up, with the same directory and naming rules as below 24. Here
    // the file is created empty up front, replacing any file of the same name; an IOException is
    // only printed and the launch still goes ahead.
    private static Uri goCameraAfter24(Fragment fragment, Activity activity, String type) {
        String path = Global.FILE_SAVE_PHOTO_TEMP_DIR;

        if (!TextUtils.isEmpty(type)) {
            path = Global.FILE_SAVE_TEMP_DIR;
        }

        File appDir = new File(path);

        File picFile = new File(path, Global.getUserName() + "_" + System.currentTimeMillis() + ".jpg");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        try {
            if (picFile.exists()) {
                picFile.delete();
            }
            picFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri picFileUri = Uri.fromFile(picFile);
        // The FileProvider authority is the app's package name, so the provider must be declared
        // under that authority. The camera gets this content Uri, while the caller gets the plain
        // file Uri.
        Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName(), picFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(intent, 0);
        if (resInfoList != null && resInfoList.size() > 0) {
            // Only the first system app that handles ACTION_IMAGE_CAPTURE is started, with
            // startActivityForResult. If none is found, nothing is launched, but the Uri is still
            // returned.
            for (ResolveInfo resolveInfo : resInfoList) {
                int flags = resolveInfo.activityInfo.applicationInfo.flags;
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) // 系统应用
                {
                    String packageName = resolveInfo.activityInfo.packageName;

                    String className = resolveInfo.activityInfo.name;

                    Intent camera_intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    camera_intent
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    ComponentName componentName = new ComponentName(
                            packageName, className);

                    camera_intent.setComponent(componentName);
                    camera_intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // The content Uri, not picFileUri, goes to the camera app on these API levels.
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

                    if (fragment != null) {
                        fragment.startActivityForResult(camera_intent, CAMERA_SUCCESS);
                    } else {
                        activity.startActivityForResult(camera_intent, CAMERA_SUCCESS);
                    }
                    break;

                }
            }
        }
        // Returning the file Uri lets getPhotoUriPath find the file directly by its path.
        return picFileUri;
    }



    // Decodes the file at path, copies it to a mutable bitmap and writes text onto the copy. Each
    // text line is drawn twice: first with a white fill-and-stroke paint of width 3 as an outline,
    // then with the colored paint on top. An empty mark draws the current system time; otherwise
    // each paragraph is wrapped into fixed-width chunks. An undecodable path makes
    // getBitmapFromFile return null, and the copy call then throws.
    public static Bitmap markImage(String path, String mark, Context context) throws IOException {

        Bitmap bitmapImage = getBitmapFromFile(path);

        // Canvas needs a mutable bitmap, which the decoded one may not be, hence the copy.
        Bitmap bitmap = bitmapImage.copy(bitmapImage.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);


        TextPaint paint = new TextPaint();
        Typeface myfont = Typeface.createFromAsset(context.getAssets(), "fonts/BSONGSJ.TTF");

        paint.setColor(Color.parseColor("#FF0033"));
        paint.setTypeface(myfont);
        paint.setTextSize(ConvertUtils.dp2px(12));
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setFilterBitmap(true);
        paint.setStrokeWidth(1);

        // The outline paint takes its size and typeface from paint, so the outline and the colored
        // text line up exactly.
        TextPaint newPaint = new TextPaint();
        newPaint.setStrokeWidth(3);
        newPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        newPaint.setColor(Color.WHITE);
        newPaint.setAntiAlias(paint.isAntiAlias());
        newPaint.setFilterBitmap(true);
        newPaint.setDither(true);
        newPaint.setTextSize(paint.getTextSize());
        newPaint.setTypeface(paint.getTypeface());

        canvas.drawBitmap(bitmap, 0, 0, newPaint);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        List<String> textToDraw;

        if (TextUtils.isEmpty(mark)) {
            mark = "\n" + TimeUtil.longToTime(SysTimeUtil.getSysTime(context));
            canvas.drawText(mark, w / 20, h / 20, newPaint);
            canvas.drawText("\n" + TimeUtil.longToTime(SysTimeUtil.getSysTime(context)), w / 20, h / 20, paint);
        } else {
            // x is a fixed 10-pixel margin. y starts at one twentieth of the height, and each
            // drawn line moves it down by the text size plus 10 pixels.
            float x = 10, y = h / 20;
            String[] paragraph = mark.split("\n");
            float textSizePixels = paint.getTextSize();
            textToDraw = Lists.newArrayList();
            String subString;
            for (int i = 0; i < paragraph.length; i++) {
                if (!TextUtils.isEmpty(paragraph[i].trim())) {
                    // Characters per line are the bitmap width divided by the text size, treating
                    // each character as one text size wide. With w 1080 and size 36, sub is 30,
                    // and a 65-character paragraph gives 65 % 30 = 5, so temp is 3 chunks of 30,
                    // 30 and 5.
                    int sub = (int) (w / textSizePixels);
                    int temp = 0;

                    if (paragraph[i].trim().length() % sub != 0) {
                        temp = paragraph[i].trim().length() / sub + 1;
                    } else {
                        temp = paragraph[i].trim().length() / sub;
                    }
                    for (int j = 0; j < temp; j++) {
                        if (j == temp - 1) {
                            // The last chunk runs to the end of the trimmed paragraph, so it may
                            // be shorter than sub.
                            subString = paragraph[i].trim().substring(j * sub, paragraph[i].trim().length());
                        } else {
                            subString = paragraph[i].trim().substring(j * sub, (j + 1) * sub);
                        }
                        textToDraw.add(subString);

                    }

                    // Chunks are drawn and cleared paragraph by paragraph while y keeps growing.
                    // Blank paragraphs are skipped without moving y.
                    for (String str : textToDraw) {
                        canvas.drawText(str, x, y, newPaint);
                        canvas.drawText(str, x, y, paint);


                        y += textSizePixels + 10;
                    }
                    textToDraw.clear();
                }
            }
        }


        // The canvas draws straight into bitmap, so the returned bitmap already carries the text.
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    // Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file Uri for path, asking the media
    // scanner to index that file so it can show up in the media store.
    public static void notifyMedia(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }

    // Decodes at full resolution in ARGB_8888, taking 4 bytes per pixel, so a 4000 by 3000 photo
    // needs 48,000,000 bytes. Returns null when the file cannot be decoded.
    public static Bitmap getBitmapFromFile(final String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inInputShareable = true;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
