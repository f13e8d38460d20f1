/*
 * Produces commands for one device family through a single lazily created factory. createCommond
 * switches on the perform command string and checks that the Perform payload has the matching
 * type. It then returns a new BleCommand, or null when the key or the payload type does not match.
 */
package com.brisaren.ble.command.facility.myzone;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.BleCommandFactory;
import com.brisaren.ble.command.facility.myzone.commands.CommandMyZoneHeartRateCharge;
import com.brisaren.ble.command.facility.w311n.commands.CommandW311NSetStepDistance;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformHeartRateCharge;
import com.brisaren.ble.command.perform.impl.PerformSetStepDistance;

public class MYZONECommandFactory implements BleCommandFactory {

    private MYZONECommandFactory() {}
    private static MYZONECommandFactory instance = null;
    public static MYZONECommandFactory getInstance() {
        if (instance == null) {
            synchronized (MYZONECommandFactory.class) {
                if (instance == null) {
                    instance = new MYZONECommandFactory();
                }
            }
        }
        return instance;
    }
    @Override
    public BleCommand createCommond(String performCommand, Perform perfrom) {
        BleCommand cmd = null;
        // A null performCommand makes this switch throw NullPointerException instead of returning
        // null.
        switch (performCommand) {
            case "set_step_distance":
                if (perfrom instanceof PerformSetStepDistance) {
                    // Step distance reuses the W311N command class, so for this action this family
                    // gets the same bytes, characteristic and service as W311N.
                    cmd = new CommandW311NSetStepDistance(performCommand, perfrom);
                }
                break;
            case "HEART_RATE_CHARGE":
                if(perfrom instanceof PerformHeartRateCharge){
                    cmd = new CommandMyZoneHeartRateCharge(performCommand,perfrom);
                }
                break;

        }
        return cmd;
    }
}
