/*
 * Runs the management actions for one circle: listing members, removing a member, updating the
 * circle's name, slogan, phone and icon, dissolving the circle and leaving it. Each action sends
 * one request through XUtil, as a GET, a JSON POST or a PUT, and reports to the listener given at
 * construction. All failures share onRespondError. To update, the icon bitmap is first written to
 * a PNG file, read back as Base64 into a CreateCircleReqBean, and the file is then deleted; the
 * POST is sent only if that JSON was built.
 */
package com.brisaren.isport.activity.model.imp;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActCircleManagerModel;
import com.brisaren.isport.activity.model.listener.ActCircleManagerModelListener;
import com.brisaren.isport.bean.CircleMemberBean;
import com.brisaren.isport.bean.CreateCircleReqBean;
import com.brisaren.isport.util.BitmapUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActCircleManagerModelImp implements ActCircleManagerModel {


    private ActCircleManagerModelListener modelListener;

    public ActCircleManagerModelImp(ActCircleManagerModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void doGetCircleMembers(final int circleId) {
        String url = AllocationApi.getCircleMemberList(String.valueOf(circleId));
        XUtil.Get(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                List<CircleMemberBean> mList = getCircleMemberList(result);
                modelListener.onGetCircleMembersSuccess(mList);
            }

            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }
        });
    }

    /**
     * Expects the body to be a bare JSON array of members; a Gson parse error is not caught here.
     */
    private List<CircleMemberBean> getCircleMemberList(String json) {
        List<CircleMemberBean> mCircleList ;
        Gson gson = new Gson();
        Type type = new TypeToken<List<CircleMemberBean>>(){}.getType();
        mCircleList = gson.fromJson(json, type);
        return  mCircleList;
    }

    @Override
    public void doDeleteMember(final int peopleId, final int position) {
        String url = AllocationApi.getDeleteCircleMember();
        // The body wraps the single id in a list, so peopleId 42 gives {"list":[42]}. position is
        // not sent; it is handed back unchanged with the raw body on success.
        Map<String,Object> map = new HashMap<>();
        ArrayList<Integer> list = new ArrayList<>();
        list.add(peopleId);
        map.put("list", list);
        String json = new Gson().toJson(map);
        Logger.e("request delete member",json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }

            @Override
            public void onNormalSuccess(String result) {
                modelListener.onDeleteMemberSuccess(result,position);
            }
        });
    }

    @Override
    public void doUpdateCircleInfo(Bitmap iconBitmap, String strCircleName, String strCircleSlogan, String mobile, int circleId) {
        String json = getRequestJson(iconBitmap,strCircleName,strCircleSlogan,mobile,circleId);
        Logger.e("update_circle_post",json);
        // getRequestJson returns null after any failure, having already reported it to
        // onRespondError. In that case no request is sent, and the listener hears of the failure
        // only once.
        if(json != null) {
            String url = AllocationApi.getUpdateCirclePostUrl();
            XUtil.PostJson(url, json, new StringXCallBack() {
                @Override
                public void onNormalSuccess(String result) {
                    modelListener.doUpdateCircleInfoSuccess(result);
                }

                @Override
                public void onRespondError(Throwable exception) {
                    modelListener.onRespondError(exception);
                }
            });
        }

    }

    /**
     * Builds the update body. The icon is saved to disk first because the Base64 helper encodes
     * from a file path. Any exception while saving, encoding or serializing is reported to the
     * listener, and the method then returns null.
     */
    private String getRequestJson(Bitmap iconBitmap, String strCircleName, String strCircleSlogan, String mobile, int circleId) {

        String json = null;
        String path = null;
        try {

            //先保存图片,再转为base64字符串
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// SD卡已装入

                //获取SD卡路径
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                // Without mounted external storage, the app's temporary directory is used instead.
                path = System.getProperty("java.io.tmpdir");
            }
            //在SD卡路径下创建文件夹
            path += "/jkcq/fit/cirlce";
            // mkdirs also creates any missing parent folders; its return value is not checked.
            File fold = new File(path);
            if (!fold.exists()) {
                //如果文件夹不存在则创建
                fold.mkdirs();
            }
            //设置文件名称
            String strImgName = "1.PNG";
            // Every call writes to the same fixed file name in that folder, so an earlier image
            // there is overwritten.
            path = fold.getAbsolutePath() + "/" + strImgName;
            BitmapUtils.saveBitmapFile(iconBitmap,path);
            //转为base64
            String bitmapString = BitmapUtils.encodeBase64File(path);
            CreateCircleReqBean.ImageJsonBean mImageJsonBean = new CreateCircleReqBean.ImageJsonBean("111."+ Bitmap.CompressFormat.PNG.toString(),bitmapString);
            CreateCircleReqBean bean = new CreateCircleReqBean(strCircleName,strCircleSlogan,mobile,mImageJsonBean);
            // circleId is assigned to the field directly, because the constructor call above
            // carries only the name, slogan, phone and image.
            bean.circleId = circleId;
            Gson gson = new Gson();
            json= gson.toJson(bean);
        }catch (Exception e){
            e.printStackTrace();
            modelListener.onRespondError(e);
        }finally {
            // Removes whatever path names by this point, which is the PNG written above once that
            // step was reached, whether encoding succeeded or not. Errors from the delete are
            // ignored.
            if(path != null){
                try {
                    File f = new File(path);
                    f.delete();
                }catch(Exception e){};
            }

        }
        return json;
    }

    @Override
    public void doPutDissolveCircle(final int circleId) {
        String urlStr = AllocationApi.getDissolveCircleUrl(String.valueOf(circleId));
        // Dissolving is a PUT with no body. circleId is final so the anonymous callback can
        // capture it and return it to the listener.
        XUtil.doPut(urlStr, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                modelListener.onPutDissolveCircleSuccess(result,circleId);
            }

            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }
        });
    }

    @Override
    public void doOutCircle(final int circleId) {
        // Leaving is also a PUT with no body, and its success is reported with the circle id
        // through onPutDissolveCircleSuccess.
        String urlOutCircle = AllocationApi.getOutCircleUrl(String.valueOf(circleId));
        XUtil.doPut(urlOutCircle, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                modelListener.onPutDissolveCircleSuccess(result,circleId);
            }

            @Override
            public void onRespondError(Throwable exception) {
                modelListener.onRespondError(exception);
            }
        });
    }
}
