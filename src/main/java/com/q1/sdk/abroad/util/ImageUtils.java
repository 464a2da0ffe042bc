/*
 * Bitmaps are converted to and from Base64 PNG strings and written to external storage.
 * stringtoBitmap and bitmaptoString are the in-memory pair. saveBitmap2SystemAlbum builds a
 * DCIM/Camera path and hands off to saveBitmapFile. saveImageToGallery writes its own timestamped
 * file, registers it with MediaStore, then runs a media scan whose callback shows a toast.
 * Failures are printed and reported as null, false, an empty string or an early return, never
 * thrown.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 将Base64字符串转换成图片
     *
     * @param string
     * @return 解码失败时返回 null
     */

    public static Bitmap stringtoBitmap(String string) {

        Bitmap bitmap = null;

        try {
            // A malformed string throws IllegalArgumentException, which the catch turns into null.
            // Valid Base64 that is not an image makes decodeByteArray return null, so both cases
            // give null.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return bitmap;
    }

    /**
     * 将Bitmap转换成字符串
     *
     * @param bitmap
     * @return
     */
    public static String bitmaptoString(Bitmap bitmap) {

        StringBuffer stringBuffer = new StringBuffer();
        // 将位图信息封装到字节数组输出流中
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        try {
            //转成png
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
            bStream.flush();
            bStream.close();
            // 将字节数组输出流转化为字节数组byte[]
            byte[] imagedata = bStream.toByteArray();
            stringBuffer.append(Base64.encodeToString(imagedata, Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("string.." + stringBuffer.length());
        return stringBuffer.toString();
    }


    public static boolean saveBitmap2SystemAlbum(Bitmap picture, String picName) {
        // Returns false without touching the file system when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取 DCIM 路径
            String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            //创建存储照片路径
            File appDir = new File(storePath);
            //判断路径是否存在
            if (!appDir.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // stream in saveBitmapFile throws and false is returned.
                appDir.mkdirs();
            }
            return saveBitmapFile(picture, storePath + picName);
        }
        return false;
    }

    public static boolean saveBitmapFile(Bitmap bitmap, String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (bitmap == null) {
                return false;
            } else {
                //创建图片文件
                File file = new File(fileName);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    //图片压缩
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                        out.close();
                        return true;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ObjectUtils.closeQuietly(out);
                }
            }
        }
        return false;
    }

    public static void saveImageToGallery(final Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "ExampleStudio");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp gives each call a distinct name of the form
        // q1sdk_<millis>.png.
        String fileName = "q1sdk_" + System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            ObjectUtils.closeQuietly(fos);
        }

        // 其次把文件插入到系统图库
        try {
            // The file is copied into MediaStore with fileName as its title. A failure here is
            // only printed, and the scan below still runs.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                LogUtils.i("图片保存成功path:" + path + " //uri: " + uri);
                // The scan completes on a binder thread; the toast needs the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(context,"图片保存成功",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }


}
