/*
 * Creates a circle from an icon bitmap and three text fields. doPostCreateCircle writes the bitmap
 * to a fixed temp file and reads it back as Base64. It wraps that and the text in a
 * CreateCircleReqBean, serializes it with Gson and posts it as JSON, passing the server reply to
 * the listener as a raw string. An exception while preparing the request goes to the same
 * onRespondError as a server failure, and the finally block deletes the temp file.
 */
package com.brisaren.isport.activity.model.imp;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActCreateCircleModel;
import com.brisaren.isport.activity.model.listener.ActCreateCircleModelListener;
import com.brisaren.isport.bean.CreateCircleReqBean;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.io.File;

public class ActCreateCircleModelImp implements ActCreateCircleModel {
    private ActCreateCircleModelListener mModelListener;

    public ActCreateCircleModelImp(ActCreateCircleModelListener mModelListener) {
        this.mModelListener = mModelListener;
    }

    @Override
    public void doPostCreateCircle(Bitmap iconBitmap, String circleName, String circleSlogan, String circleMobile) {
        String path = null;
        try {
            // The temp file goes to external storage when it is mounted, and to the app's temporary
            // directory otherwise.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                path = System.getProperty("java.io.tmpdir");
            }
            // The topic and dynamics models in this package write their temp images to this same
            // directory.
            path += "/jkcq/fit/cirlce";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Once the file name is appended below, path names the image file, which is what the
            // finally block deletes; if an exception comes earlier, the finally block is given the
            // directory path instead.
            path = file.getAbsolutePath();
            path += "/1.PNG";
            BitmapUtils.saveBitmapFile(iconBitmap, path);
            // 从sdcard加载图片
            String bitmapString = BitmapUtils.encodeBase64File(path);

            CreateCircleReqBean bean = new CreateCircleReqBean(circleName, circleSlogan, circleMobile,
                    new CreateCircleReqBean.ImageJsonBean(Bitmap.CompressFormat.JPEG.toString(), bitmapString));

            String createCircleJson = new Gson().toJson(bean);
            Logger.e("createCircleJson", createCircleJson);
            String url = AllocationApi.getCreateCirclePostUrl();
            XUtil.PostJson(url, createCircleJson, new StringXCallBack() {
                @Override
                public void onNormalSuccess(String result) {
                    Logger.e("createCircle", "创建圈子成功: " + result);
                    mModelListener.onCreateCircleSuccess(result);
                }

                @Override
                public void onRespondError(Throwable exception) {
                    mModelListener.onRespondError(exception);
                }
            });
        } catch (Exception e) {
            // Errors from saving, encoding or serializing reach the listener here, and in that
            // case no request is sent.
            e.printStackTrace();
            mModelListener.onRespondError(e);
        } finally {
            // The image content is already held as the Base64 string inside the serialized JSON,
            // so removing the file does not change what is posted; any failure to delete is
            // ignored.
            if (path != null) {
                try {
                    File fileTO = new File(path);
                    fileTO.delete();
                } catch (Exception e) {
                }
            }
        }
    }
}
