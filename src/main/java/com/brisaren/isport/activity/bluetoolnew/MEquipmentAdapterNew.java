/*
 * Turns each EquipmentPropertiesEntity into a row of the device settings list, showing only the
 * parts the entity's flags ask for. A row whose isMoreIcon is false gets an on/off icon. Tapping
 * that icon flips the entity's isOpen, sends the matching command to the band, and registers a
 * callback on the activity so the icon can change when the reply comes back. Toggle rows are
 * recognised by their display name, so the anti-loss and multimedia rows depend on those exact
 * labels.
 */
package com.brisaren.isport.activity.bluetoolnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformAntiLossReminder;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.EquipmentPropertiesEntity;
import com.brisaren.isport.bluetooth.BleCommand;
import com.brisaren.isport.bluetooth.BleService;
import com.brisaren.isport.interfaces.MyEquipmentCallBack;

import java.util.List;

/**
 * 我的设备 适配器
 */
public class MEquipmentAdapterNew extends BasicAdapter<EquipmentPropertiesEntity> {

    public MEquipmentAdapterNew(Context mContext, List<EquipmentPropertiesEntity> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<EquipmentPropertiesEntity> getBaseHolder(int position) {
        // Each call makes a new holder and so a freshly inflated row view.
        return new ViewHolder(position);
    }

    class ViewHolder extends BaseHolder<EquipmentPropertiesEntity> {
        /**
         * Inflated in field initializers, so the view and its children exist as soon as the holder
         * is built, and inflateViewAndFindView just returns them.
         */
        private View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_equipment, null);
        private ImageView iv_item_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
        private TextView tv_propertiesName = (TextView) convertView.findViewById(R.id.tv_propertiesName);
        private TextView tv_propertiesData = (TextView) convertView.findViewById(R.id.tv_propertiesData);
        private ImageView iv_properties_icon = (ImageView) convertView.findViewById(R.id.iv_properties_icon);
        private RelativeLayout rl_public = (RelativeLayout) convertView.findViewById(R.id.rl_public);
        private TextView tv_cancel_conn = (TextView) convertView.findViewById(R.id.tv_cancel_conn);

        public ViewHolder(int position) {
        }

        @Override
        public View inflateViewAndFindView(int position) {
            return convertView;
        }

        @Override
        public void bindView(EquipmentPropertiesEntity item) {
            // All optional parts start hidden, and each flag below turns one back on.
            hideView();
            if (item.isShowpropertiesIconNo) {
                // isMoreIcon true shows the entity's own icon. False shows an open or closed icon
                // chosen by isOpen and makes the icon clickable.
                if (item.isMoreIcon) {
                    iv_properties_icon.setVisibility(View.VISIBLE);
                    iv_properties_icon.setImageResource(item.getPropertiesIconNo());
                } else {
                    iv_properties_icon.setVisibility(View.VISIBLE);
                    if (item.isOpen) {
                        iv_properties_icon.setImageResource(R.drawable.icon_sound_open);
                    } else {
                        iv_properties_icon.setImageResource(R.drawable.icon_sound_close);
                    }
                    // This callback redraws the row's icon from the device's answer; the activity
                    // calls it after OPEN_ANTI_LOST or COLSE_ANTI_LOST.
                    iv_properties_icon.setOnClickListener(new mQuOnclick(new MyEquipmentCallBack() {
                        @Override
                        public void bleSuccessCallBack(boolean isSuccess) {
                            if (isSuccess) {
                                iv_properties_icon.setImageResource(R.drawable.icon_sound_open);
                            }
                            if (!isSuccess) {
                                iv_properties_icon.setImageResource(R.drawable.icon_sound_close);
                            }
                        }
                    }, item));
                }
            }
            iv_item_icon.setImageResource(item.itemIcon);
            // A disconnect row shows only its cancel text and hides the shared layout. Other rows
            // keep the cancel text hidden by hideView.
            if (item.getDisConn()) {
                tv_cancel_conn.setVisibility(View.VISIBLE);
                rl_public.setVisibility(View.GONE);
            } else {
                rl_public.setVisibility(View.VISIBLE);
            }
            if (item.isShowpropertiesData) {
                tv_propertiesData.setVisibility(View.VISIBLE);
                tv_propertiesData.setText(item.getPropertiesData());
            }
            if (item.isShowpropertiesName) {
                tv_propertiesName.setVisibility(View.VISIBLE);
                tv_propertiesName.setText(item.getPropertiesName());
            }
        }

        private void hideView() {
            tv_propertiesName.setVisibility(View.GONE);
            tv_propertiesData.setVisibility(View.GONE);
            iv_properties_icon.setVisibility(View.GONE);
            tv_cancel_conn.setVisibility(View.GONE);
        }
    }

    class mQuOnclick implements View.OnClickListener {
        private MyEquipmentCallBack mMyEquipmentCallBack;
        private EquipmentPropertiesEntity entity;

        public mQuOnclick(MyEquipmentCallBack mMyEquipmentCallBack, EquipmentPropertiesEntity entity) {
            this.mMyEquipmentCallBack = mMyEquipmentCallBack;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_properties_icon:
                    // For the anti-loss row the callback is registered before the command is sent,
                    // so the activity can redraw the icon when the reply arrives. isOpen flips
                    // right away, while the icon waits for that reply.
                    if (entity.getPropertiesName().equals("防丢提醒")) {
                        ActivityMyEquipmentNew.setMyEquiCallback(mMyEquipmentCallBack);
                        if (!entity.isOpen) {
                            entity.isOpen = true;
                            PerformAntiLossReminder mPerformAntiLossReminder = new PerformAntiLossReminder(
                                    "ANTI_LOSS_REMINDER", true);
                            BleManager.getInstance().setData("ANTI_LOSS_REMINDER", mPerformAntiLossReminder);
                        } else {
                            PerformAntiLossReminder mPerformAntiLossReminder = new PerformAntiLossReminder(
                                    "ANTI_LOSS_REMINDER", false);
                            BleManager.getInstance().setData("ANTI_LOSS_REMINDER", mPerformAntiLossReminder);
                            entity.isOpen = false;
                        }
                    }
                    // The multimedia row writes 1 to turn on and 0 to turn off through BleService
                    // rather than BleManager. The activity calls the registered callback only for
                    // anti-loss results, so this icon is redrawn only on the next bind.
                    if (entity.getPropertiesName().equals("多媒体控制")) {
                        ActivityMyEquipmentNew.setMyEquiCallback(mMyEquipmentCallBack);
                        if (!entity.isOpen) {
                            BleService
                                    .getInstance()
                                    .WriteInstruction(
                                            BleCommand.setMultimediaControl(1),
                                            "多媒体控制");
                            entity.isOpen = true;

                        } else {
                            BleService
                                    .getInstance()
                                    .WriteInstruction(
                                            BleCommand.setMultimediaControl(0),
                                            "关闭防丢");
                            entity.isOpen = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    interface meQpMentCallBack {
        void success(boolean isSuccess);
    }
}
