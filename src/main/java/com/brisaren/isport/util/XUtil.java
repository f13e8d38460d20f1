/*
 * Wraps xUtils HTTP, download and image calls, plus plain HttpURLConnection PUT and DELETE
 * requests, behind static helpers. Most request helpers re-check connectivity only while the
 * shared AllocationApi.isNetwork flag is false. If there is still no network, they skip the
 * request and return null. Progress goes through NetProgressObservable: a message with what=1 and
 * a text shows it, and what=2 ends it. doPut and doDelete run on ThreadPoolUtils workers and hand
 * results back through a Handler to a NetCallBack, which XCallBack implements, so the same
 * callback classes serve both paths.
 */
package com.brisaren.isport.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.observe.NetProgressObservable;
import com.brisaren.isport.base.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XUtil {
	// 返回网络状态,true :有网; false : 无网
	public static boolean getNetState() {
		// Uses the application context; the request helpers and XCallBack.onError both use this
		// result to refresh the shared isNetwork flag.
		return NetUtils.hasNetwork(BaseApp.getApp());
	}

	// get请求
	public static <T> Callback.Cancelable Get(String url, Map<String, String> param, Callback.CommonCallback<T> callBack) {
		// Stays null when no network is found; the caller then gets null back and the callback is
		// never invoked.
		Cancelable cancelable = null;
		// The cached flag is only re-checked while it is false; once it is true it is trusted here
		// until something such as XCallBack.onError resets it.
		if (!AllocationApi.isNetwork) {
			AllocationApi.isNetwork = getNetState();
		}
		if (AllocationApi.isNetwork) {
			AllocationApi.isShowHint = false;
			RequestParams requestParams = new RequestParams(url);
			if (param != null) {
				// Each map entry is added to the URL query string; a null map sends the bare url.
				for (Map.Entry<String, String> entry : param.entrySet()) {
					requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
				}

			}
			cancelable = x.http().get(requestParams, callBack);
		}
		return cancelable;
	}
	// post请求
	public static <T> Callback.Cancelable Post(String url, Map<String, Object> param, Callback.CommonCallback<T> callBack) 
	{
		Cancelable cancelable = null;
		if (!AllocationApi.isNetwork) {
			AllocationApi.isNetwork = getNetState();
		}
		if (AllocationApi.isNetwork) {
			AllocationApi.isShowHint = false;
			RequestParams requestParams = new RequestParams(url);
			if (param != null) {
				for (Map.Entry<String, Object> entry : param.entrySet()) {
					// Values are passed to xUtils as Objects without conversion, so a value's type
					// decides how it is sent.
					requestParams.addParameter(entry.getKey(), entry.getValue());
				}

			}
			cancelable = x.http().post(requestParams, callBack);
		}
		return cancelable;
	}
	// post请求(json格式)
	public static <T> Callback.Cancelable PostJson(String url, String json_str, Callback.CommonCallback<T> callBack) 
	{
		Cancelable cancelable = null;
		if (!AllocationApi.isNetwork) {
			AllocationApi.isNetwork = getNetState();
		}
		if (AllocationApi.isNetwork) {
			AllocationApi.isShowHint = false;
			RequestParams requestParams = new RequestParams(url);
			// The whole body is the given JSON text; no separate parameters are added.
			requestParams.setAsJsonContent(true);
			requestParams.setBodyContent(json_str);
			cancelable = x.http().post(requestParams, callBack);
		}
		return cancelable;
	}
	//post请求(json格式),显示进度并延迟1秒发送
	public static <T> void PostJsonWithProgress(String url, String json_str, final Callback.CommonCallback<T> callBack) {

		//显示进度
		NetProgressObservable.getInstance().setChanged();
		// A what=1 message with a text starts the progress display; setChanged is called just
		// before it, as with every notify in this class.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = "提交中...";
		NetProgressObservable.getInstance().notifyObservers(msg);

		AllocationApi.isShowHint = false;
		final RequestParams requestParams = new RequestParams(url);

		requestParams.setAsJsonContent(true);
		requestParams.setBodyContent(json_str);
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, normally the main thread, where the post runs after 1000 ms. No network
		// check is made and nothing is returned, so the caller cannot cancel this request.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				x.http().post(requestParams, callBack);
			}
		}, 1000);
	}

	//上传文件
	public static <T> Cancelable upLoadFile(String url, String json_str, Map<String, File> fileMap, Callback.CommonCallback<T> callBack) {

		//显示进度
		NetProgressObservable.getInstance().setChanged();
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = "提交中...";
		NetProgressObservable.getInstance().notifyObservers(msg);

		// Sends regardless of the isNetwork flag and leaves isShowHint unchanged, unlike the other
		// xUtils helpers.
		final RequestParams requestParams = new RequestParams(url);
		if (fileMap != null) {
			for (Map.Entry<String, File> entry : fileMap.entrySet()) {
				// Each map entry becomes a named body part holding that file.
				requestParams.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		requestParams.setMultipart(true);// 指定使用multipart/form-data格式上传文件
		// The JSON body content is set alongside the multipart file parts, and xUtils receives
		// both settings as given.
		requestParams.setAsJsonContent(true);
		requestParams.setBodyContent(json_str);
		return x.http().post(requestParams, callBack);
	}

	//下载文件
	public static <T> Cancelable DownLoadFile(String url, String savaPath, Callback.CommonCallback<T> callBack) {
		Cancelable cancelable = null;
		if (!AllocationApi.isNetwork) {
			AllocationApi.isNetwork = getNetState();
		}
		if (AllocationApi.isNetwork) {
			AllocationApi.isShowHint = false;
			RequestParams requestParams = new RequestParams(url);
			// 设置断点续传
			requestParams.setAutoResume(true);
			// The response is written to savaPath; with auto-resume set, xUtils can continue a
			// partial file at that path.
			requestParams.setSaveFilePath(savaPath);

			cancelable = x.http().get(requestParams, callBack);
		}
		return cancelable;
	}

	//加载图片
	public static void setImage(Context context, ImageView view, String path){
		// Loads through LoadImageUtil; the overload below binds through xUtils' image loader with
		// options and a callback instead.
		LoadImageUtil.getInstance().load(context, path, view);
	}
	//XUtils加载图片
	public static <Drawable> void setImage(ImageView view, String path, ImageOptions options, Callback.CommonCallback<android.graphics.drawable.Drawable> callBack)
	{
		x.image().bind(view, path, options, callBack);
	}

	/**
	 * Callback contract used by doPut and doDelete; XCallBack implements it, so its subclasses can
	 * be passed to them directly.
	 */
	public interface NetCallBack<ResultType> {
		void onError(Throwable ex, boolean isOnCallback);// 请求异常

		void onFinished();// 完成后回调

		void onSuccess(ResultType result);// 成功回调
	}

	/**
	 * Codes for messages from the worker thread to the Handler in doPut and doDelete; they travel
	 * separately from the progress codes 1 and 2 sent to NetProgressObservable.
	 */
	protected static final int SUCCESS = 1;
	protected static final int ERROR = 2;
	protected static final int FINISHED = 3;
	protected static final int CON_ERROR = 4;

	//put无参数
	public static void doPut(final String urlStr,
								final NetCallBack<String> callback) {
		// Built on the calling thread, so doPut must be called from a Looper thread, where the
		// callback methods then run. After every message it handles it sends what=2, so one
		// request ends the progress display twice: once for its result and once for FINISHED.
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// 根据标志更新UI界面
				switch (msg.what) {
					case SUCCESS:
						Logger.e("result", msg.obj.toString());
						callback.onSuccess(msg.obj.toString());
						break;
					case ERROR:
						Logger.e("result", msg.obj.toString());
						Exception ex_error=new Exception(msg.obj.toString());
						callback.onError(ex_error,true);
						break;
					case FINISHED:
						callback.onFinished();
						break;
					case CON_ERROR:
						Logger.e("result", "删除异常！"+((Exception)msg.obj).getMessage());
						callback.onError((Exception)msg.obj,true);
						break;
				}
				NetProgressObservable.getInstance().setChanged();
				Message msg2 = Message.obtain();
				msg2.what = 2;
				NetProgressObservable.getInstance().notifyObservers(msg2);
			}
		};

		// Without a network, nothing is sent and the callback is never called.
		if (!AllocationApi.isNetwork) {
			AllocationApi.isNetwork = getNetState();
		}
		if (AllocationApi.isNetwork) {
			AllocationApi.isShowHint = false;

			NetProgressObservable.getInstance().setChanged();
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = "正在努力处理中...";
			NetProgressObservable.getInstance().notifyObservers(msg);

			ThreadPoolUtils.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					HttpURLConnection con = null;
					InputStream is = null;
					try {
						// Waits 1.5 s on the worker before connecting.
						SystemClock.sleep(1500);
						URL url = new URL(urlStr);
						con = (HttpURLConnection) url
								.openConnection();
						con.setDoInput(true);// 允许输入
						con.setDoOutput(true);// 允许输出
						// 15 s to connect and 20 s per read; a timeout throws and lands in the
						// catch as CON_ERROR.
						con.setConnectTimeout(15000);
						con.setReadTimeout(20000);

						con.setRequestMethod("PUT");
						con.connect();
						int responseCode = con.getResponseCode();
						// Only status 200 counts as success; any other code, e.g. 204 or 404, goes
						// to ERROR with that code in the text.
						if (responseCode == 200) {
							is = con.getInputStream();
							byte[] buffer = new byte[1024];
							int len = -1;
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							while ((len = is.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							// Bytes are decoded with the platform default charset.
							String result = bos.toString();
							Message msg = Message.obtain();
							msg.what = SUCCESS;
							msg.obj = result;
							mHandler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.what = ERROR;
							msg.obj = "删除失败_responseCode:" + responseCode;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// CON_ERROR carries the exception object itself, which the Handler casts
						// back before passing it on.
						Message msg = Message.obtain();
						msg.what = CON_ERROR;
						msg.obj = e;
						mHandler.sendMessage(msg);
					} finally {
						// finally always releases the stream and connection and then sends
						// FINISHED, so FINISHED follows every SUCCESS, ERROR or CON_ERROR message.
						release(is, con);
						Message msg = Message.obtain();
						msg.what = FINISHED;
						mHandler.sendMessage(msg);
					}
				}
			});
		}

	}

	//delete无参数
	public static void doDelete(final String urlStr,
			final NetCallBack<String> callback) {
		// Same flow as doPut, with the DELETE method and its own progress text.
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// 根据标志更新UI界面
				switch (msg.what) {
				case SUCCESS:
					Logger.e("result", msg.obj.toString());
					callback.onSuccess(msg.obj.toString());
					break;
				case ERROR:
					Logger.e("result", msg.obj.toString());
					Exception ex_error=new Exception(msg.obj.toString());
					callback.onError(ex_error,true);
					break;
				case FINISHED:
					callback.onFinished();
					break;
				case CON_ERROR:
					Logger.e("result", "删除异常！"+((Exception)msg.obj).getMessage());
					callback.onError((Exception)msg.obj,true);
					break;
				}
				NetProgressObservable.getInstance().setChanged();
				Message msg2 = Message.obtain();
				msg2.what = 2;
				NetProgressObservable.getInstance().notifyObservers(msg2);
			}
		};

		if (!AllocationApi.isNetwork) {
			AllocationApi.isNetwork = getNetState();
		}
		if (AllocationApi.isNetwork) {
			AllocationApi.isShowHint = false;

			NetProgressObservable.getInstance().setChanged();
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = "删除中...";
			NetProgressObservable.getInstance().notifyObservers(msg);

			ThreadPoolUtils.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					HttpURLConnection con = null;
					InputStream is = null;
					try {
						SystemClock.sleep(1500);
						URL url = new URL(urlStr);
						con = (HttpURLConnection) url
								.openConnection();
						con.setDoInput(true);// 允许输入
						con.setDoOutput(true);// 允许输出
						con.setConnectTimeout(15000);
						con.setReadTimeout(20000);

						con.setRequestMethod("DELETE");
						con.connect();
						int responseCode = con.getResponseCode();
						if (responseCode == 200) {
							is = con.getInputStream();
							byte[] buffer = new byte[1024];
							int len = -1;
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							while ((len = is.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							String result = bos.toString();
							Message msg = Message.obtain();
							msg.what = SUCCESS;
							msg.obj = result;
							mHandler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.what = ERROR;
							msg.obj = "删除失败_responseCode:" + responseCode;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = Message.obtain();
						msg.what = CON_ERROR;
						msg.obj=e;
						mHandler.sendMessage(msg);
					} finally {
						release(is, con);
						Message msg = Message.obtain();
						msg.what = FINISHED;
						mHandler.sendMessage(msg);
					}
				}
			});
		}

	}

	/** Closes the response stream and the connection of doPut or doDelete, where they were opened. */
	private static void release(InputStream is, HttpURLConnection con) {
		if (is != null) {
			try {
				// Close failures are ignored so that disconnect still runs.
				is.close();
			} catch (IOException ignored) {
			}
		}
		if (con != null) {
			con.disconnect();
		}
	}
}
