/*
 * Turns a named perform action into the matching W311N Bluetooth command through one shared,
 * lazily created factory. createCommond switches on the perform command string. Each case checks
 * that the Perform payload has the type that command expects and only then builds it, so a
 * mismatched key and payload yields null, just as an unknown key does. Keys mix lower-case and
 * upper-case styles and must match exactly, because Java string switches compare with equals. The
 * returned command supplies its own bytes, characteristic UUID and service UUID for the caller to
 * write.
 */
package com.brisaren.ble.command.facility.w311n;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.BleCommandFactory;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NAaronli;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NBaseData;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NClock;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NDisplaySetting;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NFindDevice;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NGestureSwitch;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NHeartRate;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NHeartRateDetection;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NMediaResponse;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NOneDay;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NPerformAntiLossReminder;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NSedentary;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NSendPhoneMessage;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NSendPhoneName;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NSendPhoneNum;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NSendPhoneTime;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NSetStepDistance;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NSleep;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NTagerStep;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformAaronLi;
import com.brisaren.ble.command.perform.impl.PerformAntiLossReminder;
import com.brisaren.ble.command.perform.impl.PerformClock;
import com.brisaren.ble.command.perform.impl.PerformDisplaySetting;
import com.brisaren.ble.command.perform.impl.PerformFindDevice;
import com.brisaren.ble.command.perform.impl.PerformGestureSwitch;
import com.brisaren.ble.command.perform.impl.PerformHeartRate;
import com.brisaren.ble.command.perform.impl.PerformHeartRateDetection;
import com.brisaren.ble.command.perform.impl.PerformMediaResponse;
import com.brisaren.ble.command.perform.impl.PerformOneDayData;
import com.brisaren.ble.command.perform.impl.PerformRealTime;
import com.brisaren.ble.command.perform.impl.PerformSedentary;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneMessage;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneName;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneNum;
import com.brisaren.ble.command.perform.impl.PerformSendPhoneTime;
import com.brisaren.ble.command.perform.impl.PerformSetStepDistance;
import com.brisaren.ble.command.perform.impl.PerformSleep;
import com.brisaren.ble.command.perform.impl.PerformTargetStep;

public class W311NCommandFactory implements BleCommandFactory{
    private  W311NCommandFactory(){}
    private static W311NCommandFactory instance = null;
    /**
     * The instance is checked twice, once without the lock and once inside it. After creation,
     * callers skip synchronisation, and concurrent first callers do not each construct a factory.
     */
    public static W311NCommandFactory getInstance(){
        if(instance == null){
            synchronized (W311NCommandFactory.class){
                if(instance == null){
                    instance = new W311NCommandFactory();
                }
            }
        }
        return  instance;
    }

    @Override
    public BleCommand createCommond(String performCommand,Perform perfrom) {
        BleCommand cmd = null;
        // A null performCommand throws NullPointerException here rather than returning null.
        switch (performCommand){
            case "set_step_distance":
                // Each case follows this pattern: an instanceof check guards the constructor, so
                // each command constructor receives only its own Perform subtype.
                if(perfrom instanceof PerformSetStepDistance){
                    cmd = new CommandW311NSetStepDistance(performCommand,perfrom);
                }
                break;
            // find_device needs a PerformFindDevice; with any other payload the case breaks with
            // cmd still null.
            case "find_device":
                if(perfrom instanceof PerformFindDevice){
                    cmd = new CommandW311NFindDevice(performCommand,perfrom);
                }
                break;
            case "base_data":
                // The base_data key pairs with PerformRealTime, not a payload named after base
                // data, so callers must send a PerformRealTime instance.
                if(perfrom instanceof PerformRealTime){
                    cmd = new CommandW311NBaseData(performCommand,perfrom);
                }
                break;
            case "one_day":
                if(perfrom instanceof PerformOneDayData){
                    cmd = new CommandW311NOneDay(performCommand,perfrom);
                }
                break;
            case "target_step":
                if(perfrom instanceof PerformTargetStep){
                    cmd = new CommandW311NTagerStep(performCommand,perfrom);
                }
                break;

            // From here the keys switch to upper-case names. A lower-case spelling such as
            // gesture_switching matches no case and yields null.
            case "GESTURE_SWITCHING":
                if (perfrom instanceof PerformGestureSwitch){
                    cmd = new CommandW311NGestureSwitch(performCommand,perfrom);
                }
                break;
            case "ANTI_LOSS_REMINDER":
                if(perfrom instanceof PerformAntiLossReminder){
                    cmd = new CommandW311NPerformAntiLossReminder(performCommand,perfrom);
                }
                break;
            case "SEDENTARY":
                if(perfrom instanceof PerformSedentary){
                    cmd = new CommandW311NSedentary(performCommand,perfrom);
                }
                break;
            case "CLOCK":
                if(perfrom instanceof PerformClock){
                    cmd = new CommandW311NClock(performCommand,perfrom);
                }
                break;
            case "DISPLAYSETTING":
                if(perfrom instanceof PerformDisplaySetting){
                    cmd = new CommandW311NDisplaySetting(performCommand,perfrom);
                }
                break;
            case "AARONLI":
                if(perfrom instanceof PerformAaronLi){
                    cmd = new CommandW311NAaronli(performCommand,perfrom);
                }
                break;
            case "SLEEP":
                if(perfrom instanceof PerformSleep){
                    cmd = new CommandW311NSleep(performCommand,perfrom);
                }
                break;
            // The braces around this and the following cases only scope each case body. They do
            // not change fall-through, which break still prevents.
            case "HEARTRATE":{
                if(perfrom instanceof PerformHeartRate){
                    cmd= new CommandW311NHeartRate(performCommand,perfrom);
                }
                break;
            }
            // Each of the four SEND_PHONE_ keys needs its own payload type. For example,
            // SEND_PHONE_NO with a PerformSendPhoneName payload fails the check and returns null.
            case "SEND_PHONE_TIME":{
                if(perfrom instanceof PerformSendPhoneTime){
                    cmd = new CommandW311NSendPhoneTime(performCommand,perfrom);
                }
                break;
            }
            case "SEND_PHONE_NO":{
                if(perfrom instanceof PerformSendPhoneNum){
                    cmd = new CommandW311NSendPhoneNum(performCommand,perfrom);
                }
                break;
            }
            case "SEND_PHONE_NAME":{
                if(perfrom instanceof PerformSendPhoneName){
                    cmd = new CommandW311NSendPhoneName(performCommand,perfrom);
                }
                break;
            }
            case "SEND_PHONE_MESSAGE":{
                if(perfrom instanceof PerformSendPhoneMessage){
                    cmd = new CommandW311NSendPhoneMessage(performCommand,perfrom);
                }
                break;
            }
            case "HEARTRATE_DETECTION":{
                // HEARTRATE_DETECTION is a separate key from HEARTRATE and needs a
                // PerformHeartRateDetection; passing a PerformHeartRate here yields null.
                if(perfrom instanceof PerformHeartRateDetection){
                    cmd = new CommandW311NHeartRateDetection(performCommand,perfrom);
                }
                break;
            }
            // send_response_media returns to the lower-case style and pairs with
            // PerformMediaResponse.
            case "send_response_media":{
                if(perfrom instanceof PerformMediaResponse){
                    cmd = new CommandW311NMediaResponse(performCommand,perfrom);
                }
                break;
            }
        }
        // cmd stays null when no case matches or the payload check fails, so callers must handle
        // null before using the command.
        return cmd;
    }
}
