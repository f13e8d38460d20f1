/*
 * Publishes a dynamic post, made of text, a location and any number of local image files, either
 * to a circle or to the user's own feed. Both entry points only choose the URL and then share
 * postJsonWithImageList. That method runs an AsyncTask: observers of the progress observable are
 * notified first, the background step downsamples, compresses and Base64-encodes each image into a
 * PublishDynBean, and the main thread posts the JSON. An image that is missing or fails to process
 * is left out; the post itself still goes ahead.
 */
package com.brisaren.isport.activity.model.imp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActCreateNewTrendsModel;
import com.brisaren.isport.activity.model.listener.ActCreateNewTrendsModelListener;
import com.brisaren.isport.activity.observe.NetProgressObservable;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.dynamics.PublishDynBean;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.JsonUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.ReqXCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActCreateNewTrendsModelImp implements ActCreateNewTrendsModel {
    private ActCreateNewTrendsModelListener listener;

    /**
     * Thresholds for halving: the decode sample size doubles only while both the long and the
     * short side stay at or above these after the next halving.
     */
    private static final int IMAGE_MAX_WIDTH = 960;
    private static final int IMAGE_MAX_HEIGHT = 1280;

    public ActCreateNewTrendsModelImp(ActCreateNewTrendsModelListener getL) {
        this.listener = getL;
    }

    @Override
    public void doPublishCircleDyn(int circleId, String etTrends, String tvLocation, ArrayList<String> mDatas) {
        String url = AllocationApi.getCircleDynamicsUrl(String.valueOf(circleId));

        postJsonWithImageList(url, etTrends, tvLocation, mDatas);
    }

    private String getNewTrendsJson(String etTrends, String tvLocation, ArrayList<String> mDatas) {
        List<PublishDynBean.ImageJsonsBean> imageJsons = new ArrayList<>();
        // With a null or empty list, the post is built with an empty image list.
        if (mDatas != null && mDatas.size() > 0) {

            try {
                String path = null;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    path = System.getProperty("java.io.tmpdir");
                }
                path += "/jkcq/fit/cirlce";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                path = file.getAbsolutePath();
                // Every image is compressed into this one file in turn and read back before the
                // next one overwrites it, so the loop must stay sequential.
                path += "/1.jpeg";

                for (String sourcePath : mDatas) {

                    try {
                        File sourceFile = new File(sourcePath);
                        if (sourceFile != null && sourceFile.exists()) {
                            //  转成  base64
                             String bitmapString=getBitmapBase(sourcePath,path);

                            PublishDynBean.ImageJsonsBean imageJsonsBean = new PublishDynBean.ImageJsonsBean(Bitmap.CompressFormat.JPEG.toString(), bitmapString);
                            imageJsons.add(imageJsonsBean);
                        }

                    } catch (Exception e) {
                        // A failure on one image, including running out of memory while decoding,
                        // only drops that image, and the loop moves on to the next path.
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                // If setting up the temp directory fails, the images gathered so far, possibly
                // none, are still sent.
                e.printStackTrace();
            }


        }
        PublishDynBean mPublishDynBean = new PublishDynBean(etTrends, imageJsons, tvLocation, Integer.parseInt(BaseApp.userId));
        // onPostExecute treats a null return from this serializer as a failure and sends nothing.
        String json = JsonUtil.getInstance().toJSON(mPublishDynBean);
        return json;
    }

    /**
     * 图片压缩
     */
    private String getBitmapBase(String sourcePath,String filePath) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds are read first so the pixel data is decoded subsampled before compression.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        // For a 4000x3000 photo: with sample 1, 4000/2=2000 ≥ 1280 and 3000/2=1500 ≥ 960, so it
        // becomes 2; then 4000/4=1000 < 1280 stops the loop and the image decodes at 2000x1500. A
        // 1500x1000 photo stays at sample 1. Comparing long and short sides makes this the same
        // for portrait and landscape.
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= IMAGE_MAX_HEIGHT && shortSide / (sampleSize * 2) >= IMAGE_MAX_WIDTH) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap SouBitmap2 = BitmapFactory.decodeFile(sourcePath, options);
        try {
            // compressBitmap writes its result to filePath, which is then Base64-encoded; the
            // finally block frees the decoded pixels even when compression throws.
            BitmapUtils.compressBitmap(SouBitmap2, filePath, 150);
        } finally {
            if (SouBitmap2 != null) {
                SouBitmap2.recycle();
            }
        }

        String baseStr = BitmapUtils.encodeBase64File(filePath);
        return baseStr;
    }

    @Override
    public void doPublishPersonDyn(String etTrends, String tvLocation, ArrayList<String> dataSourceList) {
        String url = AllocationApi.getPublishPersonDynamicUrl();
        postJsonWithImageList(url, etTrends, tvLocation, dataSourceList);
    }

    private void postJsonWithImageList(final String url, final String etTrends, final String tvLocation, final ArrayList<String> dataSourceList) {
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so
        // decoding and encoding stay off the main thread while the post starts from the main
        // thread.
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                NetProgressObservable.getInstance().setChanged();
                Message msg = Message.obtain();
                // Observers get a Message with what 1 before the work starts; on the null-result
                // path below they get what 2 with the same text.
                msg.what = 1;
                msg.obj = "提交中...";
                NetProgressObservable.getInstance().notifyObservers(msg);
            }

            @Override
            protected String doInBackground(String... params) {
                String map = getNewTrendsJson(etTrends, tvLocation, dataSourceList);
                return map;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // A null JSON string becomes a NullPointerException sent to the listener;
                // otherwise the request is sent from here.
                if (result == null) {
                    NetProgressObservable.getInstance().setChanged();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = "提交中...";
                    NetProgressObservable.getInstance().notifyObservers(msg);
                    listener.onRespondError(new NullPointerException("json 为空"));
                } else {
                    postJson(url, result);
                }
            }
        }.execute("");
    }

    private void postJson(String url, String json) {
        // Success hands the server's raw string on; server and network errors both reach
        // onRespondError.
        XUtil.PostJsonWithProgress(url, json, new ReqXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                listener.onDoPulishSuccess(result);
            }

            @Override
            public void onRespondError(Throwable exception) {
                listener.onRespondError(exception);
            }

            @Override
            public void onNetError(Throwable exception) {
                listener.onRespondError(exception);
            }
        });
    }
}
