/*
 * Creates a topic from a title, body text and cover bitmap. The title is wrapped in '#' marks, and
 * getRequestJson turns the bitmap into Base64 through a temp JPEG file and serializes a
 * CreateTopicBean with the user id. The JSON is then posted with a progress indicator. The reply
 * is parsed for topicId and topicCoverImgUrl and turned into a TopicItemBean for the listener,
 * while server and network failures both arrive at onRespondError.
 */
package com.brisaren.isport.activity.model.imp;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActCreateNewTopModel;
import com.brisaren.isport.activity.model.listener.ActCreateNewTopModelListener;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.topic.CreateTopicBean;
import com.brisaren.isport.bean.topic.TopicItemBean;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.ReqXCallBack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActCreateNewTopModelImp implements ActCreateNewTopModel {
    private final String tag = "ActCreateNewTopModelImp";
    /**
     * Target for every outcome, including failures while building the request.
     */
    private ActCreateNewTopModelListener createTopListener;

    public ActCreateNewTopModelImp(ActCreateNewTopModelListener mCreateTopListener) {
        this.createTopListener = mCreateTopListener;
    }

    @Override
    public void doPostCreateTopicRequest(final String title, final String content, Bitmap resultBitmap) {
        String url = AllocationApi.getCreateNewTopicUrl();
        // For example, title "run" becomes "#run#"; this wrapped form goes into both the request
        // and the TopicItemBean built on success.
        final String mTitle = "#" + title + "#";
        String requestJson = getRequestJson(mTitle, content, resultBitmap);
        // A null body means building the request threw. No request is sent, the listener has
        // already been given the error, and a log line is written.
        if (requestJson != null) {
            XUtil.PostJsonWithProgress(url, requestJson, new ReqXCallBack() {
                @Override
                public void onNormalSuccess(String result) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        int topicId = jobj.getInt("topicId");
                        String imageAddr = jobj.getString("topicCoverImgUrl");
                        // Success is reported only when the response has a nonzero topicId and a
                        // cover URL. For any other parsed response neither callback fires.
                        if (topicId != 0) {
                            if (imageAddr != null) {
                                // Apart from the id and cover URL from the reply, the bean carries
                                // the title and content that were sent; the user id is parsed from
                                // BaseApp.userId.
                                TopicItemBean bean = new TopicItemBean(topicId, mTitle, content, imageAddr,0, Integer.parseInt(BaseApp.userId));
                                createTopListener.onCreateTopicSuccess(bean);
                            }
                        }

                    } catch (JSONException e) {
                        // A response that is not valid JSON, or lacks these keys, is printed and
                        // reported to the listener as an error.
                        e.printStackTrace();
                        createTopListener.onRespondError(e);
                    }
                }

                @Override
                public void onRespondError(Throwable exception) {
                    createTopListener.onRespondError(exception);
                }

                // Network failures are reported through the same listener method as server errors.
                @Override
                public void onNetError(Throwable exception) {
                    createTopListener.onRespondError(exception);
                }
            });

        } else {
            Logger.e(tag, "数据拼接出现Error");
        }
    }

    /**
     * Returns the serialized request, or null after reporting the exception to the listener;
     * doPostCreateTopicRequest relies on that null to skip sending.
     */
    private String getRequestJson(String title, String content, Bitmap resultBitmap) {
        try {
            //  转成  base64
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
            // Every call writes to this same file name, overwriting the previous image.
            String pathTemp = path + "/1.JPEG";

            BitmapUtils.saveBitmapFile(resultBitmap, pathTemp);
            // 从sdcard加载图片
            String bitmapString = BitmapUtils.encodeBase64File(pathTemp);
            CreateTopicBean.ImageJsonBean imageJsonsBean = new CreateTopicBean.ImageJsonBean(Bitmap.CompressFormat.JPEG.toString(), bitmapString);
            // Long.parseLong throws NumberFormatException if BaseApp.userId is not numeric; the
            // catch below turns that into a listener error and a null result.
            CreateTopicBean createTopicBean = new CreateTopicBean(title, content, Long.parseLong(BaseApp.userId), imageJsonsBean);
            String createTopicRequesJson = new Gson().toJson(createTopicBean);
            return createTopicRequesJson;

        } catch (Exception e) {
            e.printStackTrace();
            createTopListener.onRespondError(e);
        }
        return null;
    }
}
