/*
 * Shows a live heart-rate line chart with running minimum, average and maximum values, fed by a
 * background thread that ticks once a second. Each tick goes through mHandler on the main thread,
 * which reads the latest Bluetooth heart-rate string from EquipmentBase, appends it to a 60-point
 * sliding window (list) and to the full history (allHeartRates), then refreshes the statistics and
 * redraws the whole chart. Polling stops for good once isRuning becomes true, either in onDestroy
 * or when the device reports no heart rate. initView must run before initEvent, because initEvent
 * uses the views it looks up.
 */
package com.brisaren.isport.activity.sportschallengenew;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.view.realtimeheartrate.Jchart;
import com.brisaren.isport.view.realtimeheartrate.JcoolGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @des :    心率 实时统计页面  包含一个动态折线图
 */
public class ActivityHeartRateRealTimeStatistics extends BaseActivity implements View.OnClickListener {
    private TextView tvMinHeartRate;
    private TextView tvAvgHeartRate;
    private TextView tvMaxHeartRate;
    private ImageView ivBack;
    private TextView tvTitileName;
    private ImageView ivHistoryRecord;
    /**
     * Every reading taken since the screen opened, never trimmed; the minimum, average and maximum
     * are computed from it, while list holds only the chart window.
     */
    private ArrayList<Integer> allHeartRates;
    /**
     * The polling loop in runData runs only while this is false, so setting it to true is what
     * stops the loop.
     */
    private boolean isRuning;
    private JcoolGraph sugRecodeLineRealtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate_realtime_statistics);
        // Keeps the screen awake so the live chart stays visible while the user exercises.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initEvent();
    }

    private void initView() {
        tvMinHeartRate = (TextView) findViewById(R.id.tv_min_heart_rate);
        tvAvgHeartRate = (TextView) findViewById(R.id.tv_avg_heart_rate);
        tvMaxHeartRate = (TextView) findViewById(R.id.tv_max_heart_rate);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        sugRecodeLineRealtime = (JcoolGraph) findViewById(R.id.sug_recode_line_realtime);
    }

    /**
     * 初始化事件
     */
    @Override
    public void initEvent() {
        super.initEvent();
        allHeartRates = new ArrayList<>();

        ivBack.setOnClickListener(this);
        ivHistoryRecord.setVisibility(View.GONE);
        tvTitileName.setText(R.string.heart_rate_real_time_statistics);

        list = new ArrayList<>();

        // These 30 zero placeholders are drawn once as an empty baseline; runData clears them
        // before the first real sample arrives.
        for (int i = 0; i < 30; i++) {
            list.add(0F);
        }
        initJcoolGraph(sugRecodeLineRealtime, list);

        //获取实时心率数据
        runData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the polling thread once its current one-second sleep finishes, so no more ticks
        // reach mHandler after the screen is gone.
        isRuning = true;
    }

    /**
     * 计算最低 平均 最高
     */
    private void boottomData() {
        tvMinHeartRate.setText(String.valueOf(Collections.min(allHeartRates)));
        tvMaxHeartRate.setText(String.valueOf(Collections.max(allHeartRates)));
        if (allHeartRates.size() != 0) {
            int allNum = 0;
            for (int i = 0; i < allHeartRates.size(); i++) {
                allNum += allHeartRates.get(i);
            }
            // Integer division truncates, for example readings 70, 75 and 81 sum to 226, and 226 /
            // 3 shows 75.
            int result = allNum / allHeartRates.size();
            tvAvgHeartRate.setText(String.valueOf(result));
        } else {
            tvAvgHeartRate.setText("00");
        }

    }

    /**
     * Chart window of readings as floats, shared by runData, mHandler and initJcoolGraph.
     */
    ArrayList<Float> list;

    public void runData() {
        list.clear();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The thread only posts what = 1 once a second; all reading, parsing and drawing
                // happen in mHandler on the main thread.
                while (!isRuning) {
                    try {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Built with the activity on the main thread, so handleMessage runs there and may touch the
     * views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks are ignored while no Bluetooth device is connected, and polling keeps going.
            if (JkConfiguration.bluetoothDeviceCon) {
                // An empty or zero reading stops polling for the rest of this screen; reopening
                // the screen is the only way to start again.
                if (EquipmentBase.getInstance().bleHeartRate.equals("") || Integer.parseInt(EquipmentBase.getInstance().bleHeartRate) == 0) {
                    isRuning = true;
                    showToast("心率数值丢失,请手动打开设备心率功能");
                    return;
                }
                if (msg.what == 1) {
                    // Sliding window: at 60 points the oldest is dropped before adding, so the
                    // size never goes above 60, the same number passed to setVisibleNums.
                    if (list.size() == 60) {
                        list.remove(0);
                    }
                    list.add(Float.valueOf(Integer.parseInt(EquipmentBase.getInstance().bleHeartRate)));
                    allHeartRates.add(Integer.parseInt(EquipmentBase.getInstance().bleHeartRate));
                    boottomData();
                    // The chart is rebuilt from the full window on every tick rather than
                    // appending a single point.
                    initJcoolGraph(sugRecodeLineRealtime, list);
                }
            }
        }
    };


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 初始化动态折线图
     *
     * @param mLineChar
     * @param numberList
     */
    public void initJcoolGraph(@Nullable final JcoolGraph mLineChar, @Nullable List<Float> numberList) {
        mLineChar.setScrollAble(false);
        mLineChar.setVisibleNums(60);
        mLineChar.setSelectedMode(1);

        mLineChar.setShaderAreaColors(Color.parseColor("#2844eac9"), Color.parseColor("#0049a3ff"));

        mLineChar.setPaintShaderColors(Color.parseColor("#44eac9"), Color.parseColor("#44eac9"), Color.parseColor("#44eac9"), Color.parseColor("#44eac9"), Color.parseColor("#44eac9"));

        List<Jchart> lines = new ArrayList<>();
        Jchart s;
        // One Jchart per value, all in the same gray, in the order of the window.
        for (int i = 0; i < numberList.size(); i++) {
            s = new Jchart(numberList.get(i), Color.parseColor("#70788b"));
            lines.add(s);
        }
        mLineChar.setLinePointRadio((int) mLineChar.getLineWidth());
        mLineChar.setNormalColor(Color.parseColor("#70788b"));
        mLineChar.feedData(lines);

        ((FrameLayout) mLineChar.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLineChar.postInvalidate();
            }
        });
    }

}
