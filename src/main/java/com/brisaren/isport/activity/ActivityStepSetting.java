/*
 * Edits the pedometer's step length and weight. The static sharedPreferences is opened here only
 * when it is still null. The two fields then show the stored values, or 70 and 50 when none are
 * stored. Saving parses both fields; a value outside 30 to 150 cm or 20 to 250 kg shows a toast
 * and keeps the page open, otherwise both values are committed together and the page closes.
 */
package com.brisaren.isport.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;

/**
 * Step length (cm) and weight (kg) of the phone pedometer, in the preferences file
 * "setp_shared_preferences" (keys step_length_value and weight_value) that MainActivity,
 * ActivityOutDoorRun and IndoorRunningService read.
 */
public class ActivityStepSetting extends BaseActivity implements View.OnClickListener {
    /**
     * The "setp_shared_preferences" file; MainActivity opens it here when this page has not.
     */
    public static SharedPreferences sharedPreferences;
    private ImageView ivBack;
    private TextView tvTitileName;
    private TextView tvHideWord;
    private EditText etStepLength;
    private EditText etWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_setting);
        // Because the field is static, it is opened once and then reused by this page and by the
        // other classes that read it.
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("setp_shared_preferences", MODE_PRIVATE);
        }
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        etStepLength = (EditText) findViewById(R.id.et_step_length);
        etWeight = (EditText) findViewById(R.id.et_step_weight);
        initEvent();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvTitileName.setText(R.string.step_setting_title);
        tvHideWord.setText(R.string.save);
        tvHideWord.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvHideWord.setOnClickListener(this);
        // The defaults, 70 and 50, lie inside the ranges that save accepts.
        etStepLength.setText(String.valueOf(sharedPreferences.getInt("step_length_value", 70)));
        etWeight.setText(String.valueOf(sharedPreferences.getInt("weight_value", 50)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The title bar's spare text, which initEvent labels as save.
            case R.id.tv_hide_word:
                save();
                break;
        }
    }

    private void save() {
        // An empty or non-numeric field reads as -1, which the range checks then reject.
        int stepLength = readInt(etStepLength);
        int weight = readInt(etWeight);
        // Length is checked first, so when both values are wrong only the length toast appears.
        if (stepLength < 30 || stepLength > 150) {
            showToast(R.string.step_setting_length_range);
            return;
        }
        if (weight < 20 || weight > 250) {
            showToast(R.string.step_setting_weight_range);
            return;
        }
        // Both values go into one edit, and commit writes them synchronously before the page
        // closes.
        sharedPreferences.edit().putInt("step_length_value", stepLength).putInt("weight_value", weight).commit();
        showToast(R.string.step_setting_saved);
        finish();
    }

    private int readInt(EditText editText) {
        try {
            // trim lets surrounding spaces through; for example, " 75 " gives 75.
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
