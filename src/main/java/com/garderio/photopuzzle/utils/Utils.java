/*
 * Static helpers for the app's image work: decoding pictures from files or assets, often in two
 * passes where a bounds-only pass picks the inSampleSize for the real decode, scaling bitmaps,
 * putting bitmaps behind views, saving bitmaps or view drawing caches as PNG or JPEG, resolving
 * storage directories and sending images to a share chooser. The methods do not depend on one
 * another's state; what they share is the cached API level read by setBackground and the
 * '<package>.fileprovider' authority used by both share paths. Most failures are printed and
 * reported as null or false instead of being thrown.
 */
package com.garderio.photopuzzle.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    /**
     * Read once when the class loads; setBackground compares it against Jelly Bean.
     */
    private static int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * to resize the bitmap...
     *
     * @param bitmap
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled independently, so aspect ratio is not kept: a 400x200 bitmap zoomed
        // to 200x200 gets 0.5 horizontally and 1.0 vertically.
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        // createBitmap can hand back the source object itself, so the source is recycled only when
        // a different object came back; callers must use the returned bitmap and stop using the
        // argument.
        if (newbmp.hashCode() != bitmap.hashCode()) {// 如果两个bitmap不相等,则当前对象bitmap已经改变,需要回收
            bitmap.recycle();
        }
        return newbmp;
    }


    /**
     * The sample size comes from the width alone. Example: a 1999-pixel-wide file with targetwh
     * 500 gives (1999 + 1) / 500 = 4, so every fourth pixel is kept and the result is about 500
     * wide. Returns null when the real decode fails.
     */
    public static Bitmap decodeFile(String pathName, int targetwh) {
        Bitmap bitmap;

        // 只获取图片的大小信息，而不是将整张图片载入在内存中，避免内存溢出
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds mode the decoder only fills outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(pathName, options);
        if (bitmap==null){
            System.out.println("bitmap为空");
        }
        float realWidth = options.outWidth;
        float realHeight = options.outHeight;

        System.out.println("真实图片高度：" + realHeight + "宽度:" + realWidth);

        int scale = (int) ((realWidth + 1) / targetwh);
        // A file narrower than targetwh - 1 gives 0 here, which falls back to 1, meaning full
        // size.
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;
        // Bounds mode has to be switched off, or the second pass would again return no pixels.
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pathName, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        System.out.println("缩略图高度：" + height + "宽度:" + width);
        return bitmap;
    }

    /**
     * Sets background depending on Android version
     *
     * @param context
     * @param layout
     * @param bitmap
     */
    public static void setBackground(Context context, View layout,
                                     Bitmap bitmap) {
        // Wrapping with the context's resources lets the drawable use the display density.
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
        setBackground(layout, bd);
    }

    /**
     * Sets background depending on Android version
     *
     * @param layout
     * @param drawable
     */
    @SuppressLint("NewApi")
    public static void setBackground(View layout, Drawable drawable) {
        // setBackground(Drawable) exists only from Jelly Bean on; older releases need
        // setBackgroundDrawable.
        if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackgroundDrawable(drawable);
        } else {
            layout.setBackground(drawable);
        }
    }

    /**
     * 读取assets文件夹下的文件
     *
     * @param context
     * @param path    :文件路径和名字,例如:background/0.jpg
     * @return
     */
    public static InputStream getAssetInputStream(Context context, String path) {
        // Stays null when the asset cannot be opened, since the exception is only printed.
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            if (in == null) {
                in = new FileInputStream(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * get String from assets file
     *
     * @param context
     * @param path    String path of the file, for example:font/0.ttf
     * @return
     */
    public static String getAssetsString(Context context, String path) {
        String Result = null;
        try {

            InputStream in = context.getAssets().open(path);
            // The buffer is sized by available() and filled by one read, then decoded as UTF-8; an
            // IOException leaves the result null.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            Result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * get pictures from assets as ARGB_4444 Bitmap
     *
     * @param context
     * @param fileName
     * @return
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Requests 16-bit pixels, half the memory of ARGB_8888. Null is returned on IOException or
        // NullPointerException.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * read bitmap from sdcard file
     *
     * @param contex
     * @param pathName
     * @return
     */
    public static Bitmap readBitMapFromSdcard(Context contex, String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        int height = options.outHeight;
        int width = options.outWidth;
        // Portrait images are sampled to about 150 pixels high and others to about 200 pixels
        // wide: 1200 wide by 1800 high gives 1800 / 150 = 12, while 1600 by 1200 gives 1600 / 200
        // = 8, about 200x150. Smaller images give 0, which becomes 1.
        if (height > width) {
            height = height / 150;
        } else {
            height = width / 200;
        }
        if (height <= 0) {
            height = 1;
        }
        options.inSampleSize = height;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError err) {
            System.gc();
            Log.e("TAG", "OutOfMemoryError");
        }
        return bitmap;
    }

    /**
     * read bitmap from assets
     *
     * @param contex
     * @param pathName
     * @return
     */
    public static Bitmap readBitMapFromAsset(Context contex, String pathName) {
        AssetManager am = contex.getAssets();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            // The asset is opened twice because the bounds pass uses up the first stream.
            InputStream is = am.open(pathName);
            bitmap = BitmapFactory.decodeStream(is, null,
                    options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.i("readBitMapFromAsset", "yuan: " + options.outWidth + ","
                + options.outHeight);
        int height = options.outHeight;
        int width = options.outWidth;
        // Same sampling rule as readBitMapFromSdcard.
        if (height > width) {
            height = height / 150;
        } else {
            height = width / 200;
        }
        if (height <= 0) {
            height = 1;
        }
        options.inSampleSize = height;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        try {
            InputStream is = am.open(pathName);
            bitmap = BitmapFactory.decodeStream(is, null,
                    options);
            is.close();
            LogUtil.i("readBitMapFromAsset", "new: " + options.outWidth + ","
                    + options.outHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * recycle the view。
     *
     * @param view
     */
    public static void recycleView(View view) {
        view.setTag(Boolean.valueOf(false));
        BitmapDrawable backgroundDrawable = (BitmapDrawable) view
                .getBackground();
        // The background is removed before recycling so the view never draws a recycled bitmap,
        // and clearing the callback leaves the detached drawable with no reference back to the
        // view.
        view.setBackgroundResource(0);
        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(null);
            Bitmap bitmap = backgroundDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
        return;
    }

    /**
     * The 'fullScreen' preference holds the current state. The window's FLAG_FULLSCREEN and
     * FLAG_LAYOUT_NO_LIMITS are flipped the other way, and the new state is written back with a
     * synchronous commit. Unlike the rest of the class, this needs an instance.
     */
    public void fullScreenChange(Activity activity) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity);
        boolean fullScreen = prefs.getBoolean("fullScreen", false);
        WindowManager.LayoutParams mylayoutparams = activity.getWindow()
                .getAttributes();
        Log.i(this.getClass().getName(), "fullScreen的值:" + fullScreen);
        if (fullScreen) {
            mylayoutparams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(mylayoutparams);
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            prefs.edit().putBoolean("fullScreen", false).commit();
        } else {
            mylayoutparams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(mylayoutparams);
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            prefs.edit().putBoolean("fullScreen", true).commit();
        }
    }

    /**
     * 取SD卡路径
     **/
    public static String getSDPath() {
        File sdDir = null;
        // Only the plain mounted state counts, so read-only or absent storage gives null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdDir == null ? null : sdDir.toString();

    }

    public static String getMyBgPath(Context context) {
        // The directory's string form is used as its path, giving '<files dir>/icon/icon/bg'; no
        // directory is created.
        return getFilesDir(context) + "/icon/icon/bg";
    }

    public static String getFilesDirPath(Context context) {
        return getFilesDir(context).getPath();
    }

    public static File getFilesDir(Context context) {
        // Prefers the app's external files directory and falls back to internal storage when the
        // external one is null, for example when storage is unavailable.
        return context.getExternalFilesDir(null) == null ? context
                .getFilesDir() : context.getExternalFilesDir(null);
    }

    public static Boolean saveView(View view, String thumbnail_path) {
        Boolean result = false;
        // The cache must be enabled before getDrawingCache can build it, and it is destroyed and
        // disabled afterwards. Returns false when the cache is null, for example for a zero-sized
        // view, or when the JPEG write fails.
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap != null) {
            if (saveImageJPEG(cacheBitmap, thumbnail_path)) {
                result = true;
            }
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return result;
    }

    public static Bitmap getBitmapFromView(View view) {
        // Destroying and re-enabling forces a fresh cache of the current content; the cache stays
        // enabled and the returned bitmap is the view's own.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    public static Boolean saveImagePNG(Bitmap bmp, String path) {
        try {
            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(path, false));
            // Overwrites any existing file; PNG is lossless, so the quality value has no effect.
            // Returns false on any exception.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static Boolean saveImageJPEG(Bitmap bmp, String path) {
        try {
            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(path, false));
            // Quality 100 means the least JPEG compression; returns false on any exception.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static Boolean saveImagePNG(Bitmap bmp, int newheight, String path) {
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Bitmap thumBitmap = null;
            Canvas tempCanvas = new Canvas();
            int real = newheight;
            //高度不同时，取原高度与新高度的中间值
            if (height == newheight) {
                real = newheight;
            } else {
                // The height moves halfway toward newheight with integer division: 800 toward 1000
                // gives 900, and 800 toward 600 gives 700.
                real = height + (newheight - height) / 2;
            }
            thumBitmap = Bitmap.createBitmap(width, real, Bitmap.Config.ARGB_8888);

            tempCanvas.setBitmap(thumBitmap);
            Matrix matrix = new Matrix();
            Paint paint = new Paint();
            // The source is drawn unscaled at the top left, so a taller target leaves transparent
            // rows at the bottom and a shorter one crops the bottom; the width is unchanged.
            tempCanvas.drawBitmap(bmp, matrix, paint);
            tempCanvas.save();
            tempCanvas.restore();

            BufferedOutputStream out = new BufferedOutputStream(
                    new FileOutputStream(path, false));
            thumBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            System.out.println("saveImagePNG: " + bmp.getWidth() + ","
                    + bmp.getHeight() + "," + newheight + ","
                    + thumBitmap.getWidth() + "," + thumBitmap.getHeight());
            // Only the temporary bitmap is recycled; bmp stays with the caller.
            thumBitmap.recycle();
            thumBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public static void share(Context contex, String imagePath) {
        File file = new File(imagePath);
        // Does nothing when the file is missing. getUriForFile throws unless the
        // '<package>.fileprovider' provider covers the file's directory.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(contex, contex.getPackageName() + ".fileprovider", file));
            intent.setType("image/jpeg");
            contex.startActivity(Intent.createChooser(intent, "photo"));
        }
    }

    public static void sharePhoto(String path, Activity activity) {
        sharePhoto(new File(path), activity);
    }

    public static void sharePhoto(File file, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        // Content URIs are used from Nougat on, where passing file URIs to other apps is blocked,
        // and earlier releases get a plain file URI. Unlike share, this does not check that the
        // file exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        activity.startActivity(Intent.createChooser(intent, "share"));
    }
}
