/*
 * Builds and sends the request that joins a topic with a text post, a location and images, taking
 * either one in-memory bitmap or a list of image file paths. Each public method gets the URL from
 * AllocationApi, turns its input into a ParticTopicBean serialized by Gson, posts it through XUtil
 * and forwards the outcome to the listener given at construction. Images are written to or read
 * through a fixed working folder under external storage, or under the JVM temp directory when
 * storage is not mounted, and are encoded into strings inside ImageJsonsBean entries. Images read
 * from file paths are first downsampled so that neither side exceeds 400 pixels.
 */
package com.brisaren.isport.activity.model.imp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActTopicParticModel;
import com.brisaren.isport.activity.model.listener.ActTopicParticModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.topic.ParticTopicBean;
import com.brisaren.isport.bean.topic.ParticTopicBean.ImageJsonsBean;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.ReqXCallBack;
import com.brisaren.isport.util.x.StringXCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActTopicParticModelImp implements ActTopicParticModel {

    /**
     * Upper bounds in pixels for getSimpleBitmap: the sample size doubles until the scaled height
     * and width both fit within them.
     */
    private static final int IMAGE_MAX_WIDTH = 400;
    private static final int IMAGE_MAX_HEIGHT = 400;
    private final String tag = "ActTopicParticModelImp";
    /**
     * This listener receives every result of the two post methods. It is never null-checked, so it
     * must be non-null before either method is called.
     */
    private ActTopicParticModelListener mTopicParticModelListener;

    public ActTopicParticModelImp(ActTopicParticModelListener mTopicParticModelListener) {
        this.mTopicParticModelListener = mTopicParticModelListener;
    }

    /**
     * 发送话题图片
     *
     * @param topicId
     * @param content       话题内容
     * @param resultBitmap  上传的话题bitmap
     * @param dynamicAddr   话题地点
     */
    @Override
    public void doPostPartTopic(int topicId, String content, String dynamicAddr, final Bitmap resultBitmap) {
        String url = AllocationApi.getJoinTopicUrl(String.valueOf(topicId));
        String json = getRequestJson(content, dynamicAddr, resultBitmap);
        // getRequestJson returns null on any exception. Then nothing is posted; the error is
        // logged and reported to the listener through onRespondError.
        if (json != null) {
            XUtil.PostJson(url, json, new StringXCallBack() {
                @Override
                public void onNormalSuccess(String result) {
                    mTopicParticModelListener.onPartTopicSuccess(result);
                }

                @Override
                public void onRespondError(Throwable ex) {
                    mTopicParticModelListener.onRespondError(ex);
                }
            });
        } else {
            Logger.e(tag, "数据拼接出现Error");
            mTopicParticModelListener.onRespondError(new Exception("数据拼接出现Error"));
        }
    }

    private String getRequestJson(String content, String dynamicAddr, Bitmap resultBitmap) {
        try {
            String path;
            // The bean starts with two empty strings, so the image list always holds exactly one
            // entry, even when no bitmap is given.
            ImageJsonsBean imageJsonsBean = new ImageJsonsBean("", "");
            if (resultBitmap != null) {
                // External storage is used when it is mounted and the system temp directory
                // otherwise. The same fixed subfolder is then appended, as in getNewTopicJson.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    path = System.getProperty("java.io.tmpdir");
                }
                path = path + "/jkcq/fit/cirlce";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                path = file.getAbsolutePath();
                // Every call writes to this same file name, so any earlier image at the path is
                // overwritten. The bitmap must be saved here before the next line encodes it.
                String pathTemp = path + "/" + "1.JPEG";

                //保存本地
                BitmapUtils.saveBitmapFile(resultBitmap, pathTemp);
                String bitmapString = BitmapUtils.encodeBase64File(pathTemp);
                // The first field is the enum's name, "JPEG", and the second is the encoded
                // content of the saved file.
                imageJsonsBean = new ImageJsonsBean(Bitmap.CompressFormat.JPEG.toString(), bitmapString);

            }
            List<ImageJsonsBean> imageJsons = new ArrayList<ParticTopicBean.ImageJsonsBean>();
            imageJsons.add(imageJsonsBean);
            // Long.parseLong throws if BaseApp.userId is null or not numeric. The catch below
            // turns that into a null return, which the caller reports as an error.
            ParticTopicBean particTopicBean = new ParticTopicBean(content, Long.parseLong(BaseApp.userId), dynamicAddr, imageJsons);
            return new Gson().toJson(particTopicBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void doPostPartTopics(int topicId, String content, String dynamicAddr, final ArrayList<String> mDatas) {
        String url = AllocationApi.getJoinTopicUrl(String.valueOf(topicId));
        String json = getNewTopicJson(content, dynamicAddr, mDatas);

        if (json != null) {
            // This uses the progress variant with a ReqXCallBack. Response errors and network
            // errors both go to the same listener method.
            XUtil.PostJsonWithProgress(url, json, new ReqXCallBack() {
                @Override
                public void onNormalSuccess(String result) {
                    mTopicParticModelListener.onPartTopicSuccess(result);
                }

                @Override
                public void onRespondError(Throwable ex) {
                    mTopicParticModelListener.onRespondError(ex);
                }

                @Override
                public void onNetError(Throwable ex) {
                    mTopicParticModelListener.onRespondError(ex);
                }
            });
        } else {
            Logger.e(tag, "数据拼接出现Error");
        }
    }


    private String getNewTopicJson(String content, String dynamicAddr, ArrayList<String> mDatas) {
        // When mDatas is null or empty, this list stays empty, so the post carries no image
        // entries, unlike getRequestJson, which always sends one.
        List<ImageJsonsBean> imageJsons = new ArrayList<ParticTopicBean.ImageJsonsBean>();

        if (mDatas != null && mDatas.size() > 0) {
            ImageJsonsBean imageJsonsBean;
            try {
                for (String sourcePath : mDatas) {
                    // The try is per image: a path that fails to decode or encode is logged and
                    // skipped, and the rest are still added. The list can therefore be shorter
                    // than mDatas.
                    try {
                        String path;
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            path = Environment.getExternalStorageDirectory().getAbsolutePath();
                        } else {
                            path = System.getProperty("java.io.tmpdir");
                        }
                        path = path + "/jkcq/fit/cirlce";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        path = file.getAbsolutePath();
                        Bitmap loadImageSyncBitmap = getSimpleBitmap(sourcePath);
                        // Every image reuses this one temp path, so each image is encoded before
                        // the next pass of the loop overwrites it.
                        String pathTemp = path + "/" + "1.PNG";
                        String bitmapString = BitmapUtils.getStringFromBitmap(loadImageSyncBitmap, pathTemp);
                        imageJsonsBean = new ImageJsonsBean(Bitmap.CompressFormat.JPEG.toString(), bitmapString);
                        imageJsons.add(imageJsonsBean);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This is outside any try, so a non-numeric BaseApp.userId throws out of this method to
        // the caller instead of giving a null return.
        ParticTopicBean particTopicBean = new ParticTopicBean(content, Long.parseLong(BaseApp.userId), dynamicAddr, imageJsons);
        return new Gson().toJson(particTopicBean);
    }

    //根据给定的文件路径加载合适的图片
    private Bitmap getSimpleBitmap(String sourcePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills the dimensions in options; the bitmap it returns is not used.
        options.inJustDecodeBounds = true;
        Bitmap loadImageSyncBitmap = BitmapFactory.decodeFile(sourcePath, options);

        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int simpleSize = 1;
        // Doubling keeps the sample size a power of two. For a 1000x800 image, the size is too
        // tall at 1, gives 500x400 at 2 (still too wide), then 250x200 at 4, so inSampleSize
        // becomes 4.
        while (true) {
            if ((outHeight / simpleSize) > IMAGE_MAX_HEIGHT || (outWidth / simpleSize) > IMAGE_MAX_WIDTH) {
                simpleSize *= 2;
            } else {
                break;
            }
        }
        // The second pass decodes the actual pixels, using the sample size found above.
        options.inJustDecodeBounds = false;
        options.inSampleSize = simpleSize;
        loadImageSyncBitmap = BitmapFactory.decodeFile(sourcePath, options);
        return loadImageSyncBitmap;
    }
}
