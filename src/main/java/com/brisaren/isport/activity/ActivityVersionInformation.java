/*
 * Shows the about screen with the installed version name and rows for the user agreement, an
 * update check and a phone call. An update check fetches JSON, compares its "version" with the
 * installed versionCode and offers a dialog. Accepting it (after a second prompt when not on
 * Wi-Fi) needs storage permission, then shows a progress dialog and runs LoadRunnable on a thread
 * pool. The runnable saves the APK to external storage, keeps it only if its package name and
 * signatures match this app, and starts the system installer. Calling asks for CALL_PHONE at
 * runtime first where the platform requires it.
 */
package com.brisaren.isport.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.dynamicapplication.DialogUtil;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NetUtils;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.util.ThreadPoolUtils;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息
 */
public class ActivityVersionInformation extends BaseActivity implements
		View.OnClickListener {
	// 在屏主要控件
	private ImageView iv_back, iv_history_record;
	private TextView version_data, tv_titile_name;
	/**
	 * Filled once in onCreate by getAppVersionName; it is an empty string when the name is
	 * unknown.
	 */
	private String versionName;
	// 安装版本的请求码
	private static final int INSTALL_APK = 101;
	/**
	 * Created anew for each download in showProgressAndDownload, before LoadRunnable is queued,
	 * because the runnable updates and dismisses it.
	 */
	private ProgressDialog pd;

	/**
	 * rlCheckUpdate and rl_check_update are both bound to the same view id, rl_check_update.
	 */
	private RelativeLayout rlCheckUpdate;
	private RelativeLayout rl_call_us;
	private RelativeLayout rl_user_agreement;
	private RelativeLayout rl_check_update;
	/**
	 * Dialed by callPhone as a tel: URI.
	 */
	private String phoneNum = "4000000000";

	/**
	 * 页面一进入时，开始执行的操作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_info);
		// Read before initEvent, which writes it into version_data.
		versionName = getAppVersionName(this);
		initView();
		initEvent();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		version_data = (TextView) findViewById(R.id.version_data);
		rl_user_agreement = (RelativeLayout)  findViewById(R.id.rl_user_agreement);
		rlCheckUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
		rl_call_us = (RelativeLayout) findViewById(R.id.rl_call_us);
		rl_check_update = (RelativeLayout) findViewById(R.id.rl_check_update);
	}

	/**
	 * 初始化事件
	 */
	@Override
	public void initEvent() {
		super.initEvent();
		// 给有逻辑的控件赋予点击监听
		iv_back.setOnClickListener(this);
		// 隐藏右侧
		iv_history_record.setVisibility(View.INVISIBLE);
		tv_titile_name.setText(getString(R.string.about_us));
		// 设置版本号
		version_data.setText(versionName);
		rl_user_agreement.setOnClickListener(this);
		rlCheckUpdate.setOnClickListener(this);
		rl_call_us.setOnClickListener(this);
		rl_check_update.setOnClickListener(this);
	}

	/**
	 * 页面对应的监听触发后，产生的相应操作
	 */
	@Override
	public void onClick(View v) {
		// The update row and the call row start network or permission flows; the other ids only
		// navigate.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_user_agreement:
			Intent intent = new Intent(ActivityVersionInformation.this, AtivityUserAgreement.class);
			intent.putExtra("send_data", "sent_data_by_user_agreement");
			startActivity(intent);
			break;
			case R.id. rl_check_update:
				checkUpdate();
				break;
			case R.id.rl_call_us:
				callButtonClickAction(rl_call_us);
				break;
		}
	}

	/**
	 * 下载
	 */
	class LoadRunnable implements Runnable {

		/**
		 * Kept as fields so the finally block can close whichever streams were opened, through the
		 * null-tolerant close().
		 */
		private InputStream is;
		private FileOutputStream fos;
		private String path;

		public LoadRunnable(String path) {
			this.path = path;
		}

		@Override
		public void run() {
			try {
				Logger.i(LTAG, "run start");
				URL url = new URL(path);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setConnectTimeout(5000);// 连接超时的设置
				connection.setReadTimeout(5000);
				// Progress is counted in whole megabytes. For 25,165,824 bytes the max is 24; a
				// body under 1 MB, or an unknown length (-1), gives a max of 0.
				int connLen = connection.getContentLength();
				int ing = 0;
				pd.setMax(connLen / (1024 * 1024));
				pd.setProgressNumberFormat("%1d	MB	/	%2d	MB");
				// Only HTTP 200 downloads; any other code shows download_error.
				if (connection.getResponseCode() == 200) {
					Logger.i(LTAG, "load start");
					is = connection.getInputStream();
					// The name is fixed, so each download overwrites the previous file.
					File file = new File(Environment.getExternalStorageDirectory(),
							"iSportPlan.apk");
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024 * 8];
					int len = -1;
					// Reads 8 KB chunks while ing keeps the running byte total; 3,500,000 bytes
					// read shows as 3 MB.
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						ing += len;
						pd.setProgress(ing / (1024 * 1024));
					}
					Logger.i(LTAG, "load finish");
					// Closed before the signature check so that PackageManager parses the complete
					// file; the second close in finally has no effect on an already closed stream.
					close(fos);
					// A rejected archive is deleted and not installed; finally still dismisses the
					// dialog.
					if (!isSignedLikeThisApp(file)) {
						file.delete();
						showToast(R.string.download_error);
						return;
					}
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");
					// Hands a file: URI with the APK MIME type to the installer; the outcome
					// returns under INSTALL_APK.
					intent.setDataAndType(Uri.parse("file:" + file
									.getAbsolutePath()),
							"application/vnd.android.package-archive");
					startActivityForResult(intent, INSTALL_APK);
					Logger.i(LTAG, "install");
				} else {
					showToast(R.string.download_error);
				}
			} catch (Exception e) {
				// Timeouts and I/O failures are only logged, with no toast.
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return after a failed signature check.
				pd.dismiss();
				close(fos);
				close(is);
			}

		}

	}

	/**
	 * True only when the archive parses, carries at least one signature, declares this app's
	 * package name, and its signatures equal the installed ones as sets, so order and duplicates
	 * are ignored.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 获取app版本号
	 *
	 * @param context
	 * @return 版本号
	 */
	public static String getAppVersionName(Context context) {
		// Returns an empty string when the name is null or empty or when the lookup throws.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		String url = AllocationApi.getAppLatesVersion();
		XUtil.Get(url, null, new StringXCallBack() {

            @Override
            public void onRespondError(Throwable exception) {
                Logger.i(LTAG, "检查更新失败 : " + exception.getMessage());
                alertNeedntLoad(R.string.check_failed);
            }

            @Override
            public void onNormalSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // The server's "version" string is compared as an int. With "12" and a local
                    // 11 the update dialog opens; with a local 12 it reports already_newest.
                    // Non-numeric text or a missing key ends in check_failed.
                    int versionCode = Integer.parseInt(jsonObj
                            .getString("version"));
                    final String desc = jsonObj
                            .getString("updateDescription");
                    final String path = jsonObj.getString("downLoadLink");
                    int localVersionCode = getVersionCode();
                    if (localVersionCode < versionCode) {
                        alertUpdateDialog(desc, path);
                        Logger.d(LTAG, "获取到了版本信息");
                    } else {
                        alertNeedntLoad(R.string.already_newest);
                        Logger.i(LTAG, "不需要更新。");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    alertNeedntLoad(R.string.check_failed);
                } catch (JSONException e) {
                    e.printStackTrace();
                    alertNeedntLoad(R.string.check_failed);
                }
            }
        });
	}

	/**
	 * A single-button notice whose callbacks do nothing, so it only informs.
	 */
	private void alertNeedntLoad(int alertDesc) {
		final Resources resources = getResources();
		PublicBox.ideSlectionBox(resources
						.getString(alertDesc), this,
				resources.getString(R.string.confirm_sure), null,
				new PublicBox.BoxCallback() {

					@Override
					public void ensure() {

					}

					@Override
					public void cancel() {

					}
				});
	}

	/**
	 * On confirm, Wi-Fi downloads at once; any other network first shows a second prompt with the
	 * same buttons.
	 */
	private void alertUpdateDialog(final String desc, final String path) {

		final Resources resources = getResources();
		PublicBox.ideSlectionBox(desc, this,
				resources.getString(R.string.download_now),
				resources.getString(R.string.download_nexttime),
				new PublicBox.BoxCallback() {

					@Override
					public void ensure() {
						if (NetUtils
								.checkWifiState(ActivityVersionInformation.this)) {
							showProgressAndDownload(desc, path);
						} else {
							PublicBox.ideSlectionBox(resources
											.getString(R.string.the_net_status_isnt_wifi),
									ActivityVersionInformation.this,
									resources.getString(R.string.download_now),
									resources.getString(R.string.download_nexttime),
									new PublicBox.BoxCallback() {
										@Override
										public void ensure() {
											showProgressAndDownload(desc, path);
										}

										@Override
										public void cancel() {

										}
									});

						}
					}

					@Override
					public void cancel() {

					}
				});
	}

	/**
	 * Without storage permission nothing is downloaded here. Request code 11 is handled in
	 * onRequestPermissionsResult, which reruns checkUpdate from the network fetch.
	 */
	private void showProgressAndDownload(String desc, final String path) {

		PackageManager pm = getPackageManager();
		boolean permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

		if (permission) {
			new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setTitle(R.string.downloading);
			pd.setMessage(desc);
			pd.show();
			// The user can't dismiss the dialog; only LoadRunnable's finally block closes it.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			ThreadPoolUtils.getInstance().addTask(new LoadRunnable(path));
		} else {
			getVersionPerssion();
		}

	}

	/**
	 * Asks for WRITE_EXTERNAL_STORAGE with request code 11. When the library supplies a
	 * settings-page intent, a box offers to open it, and cancelling sets BaseApp's update flag to
	 * false.
	 */
	public void getVersionPerssion() {
		Permissions4M.get(this).requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.requestCodes(11).requestListener(new ListenerWrapper.PermissionRequestListener() {
			@Override
			public void permissionGranted(int requestCode) {
				// 权限被成功授予时执行
			}

			@Override
			public void permissionDenied(int requestCode) {
				// 权限被拒绝时执行
			}

			@Override
			public void permissionRationale(int requestCode) {
			}
		}).requestPageType(0).requestPage(new ListenerWrapper.PermissionPageListener() {
			@Override
			public void pageIntent(int requestCode, final Intent intent) {
				// 在页面跳转之前 执行
				PublicBox.ideSlectionBox("用户您好，我们需要读取信息的权限进行存储:\n请点击前往设置页面" , ActivityVersionInformation.this, "前往设置页面", "取消", new PublicBox.BoxCallback() {
					@Override
					public void ensure() {
						startActivity(intent);
					}

					@Override
					public void cancel() {
						BaseApp.getApp().setUpdateBoolean(false);
					}
				});
			}
		}).request();
	}

	/**
	 * Falls back to 1 if the package lookup fails.
	 */
	public int getVersionCode() {
		PackageManager manager = this.getPackageManager();
		int code = 1;
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Skips null and only logs IOException, so finally can call it on streams that were never
	 * opened.
	 */
	public void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case INSTALL_APK:
			// Only RESULT_CANCELED is reported; any other result is ignored.
			if (resultCode == RESULT_CANCELED) {
				showToast(R.string.install_failed);
			}
			break;

		}

	}

	/**
	 * Asks in an in-app dialog before the system prompt; both buttons share one listener, and only
	 * the positive button continues.
	 */
	public void callButtonClickAction(View view) {
		DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						requestPermission();
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
				}
			}
		};
		DialogUtil.showConfirm(this, "申请权限", "是否允许获取打电话权限？", dialogOnclicListener, dialogOnclicListener);
	}

	private void requestPermission() {

		// Below Android M permissions are granted at install time, so the call is placed directly;
		// otherwise a missing permission is requested with code 100.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(ActivityVersionInformation.this, Manifest.permission.CALL_PHONE);
			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ActivityVersionInformation.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
				return;
			} else {
				callPhone();
			}
		} else {
			callPhone();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			switch (requestCode) {
				case 100://用户同意拨打电话后调到拨打电话页面
					// On denial it asks again only while a rationale should be shown, so a
					// permanent denial ends silently. An empty grantResults throws here and is
					// swallowed by the outer catch.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						callPhone();
					} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
						requestPermission();
					}
					break;

				case 11:
					// -1 is PERMISSION_DENIED; any other result restarts the whole update check.
					if (grantResults.length > 0
							&& grantResults[0] != -1) {
						checkUpdate();

					}
					break;
				default:
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					break;
			}
		} catch (Exception e) {
		}
	}


	private void callPhone() {
		Intent intent = new Intent();
		// ACTION_CALL dials without further confirmation and needs CALL_PHONE.
		intent.setAction(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + phoneNum);
		intent.setData(data);
		startActivity(intent);
	}

}
