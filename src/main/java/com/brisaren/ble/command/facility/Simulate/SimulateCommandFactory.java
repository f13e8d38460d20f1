/*
 * Builds simulated Bluetooth commands through one lazily created shared factory. createCommond
 * maps a perform command string and its Perform payload to a BleCommand. Only the
 * "set_step_distance" key paired with a PerformSetStepDistance payload yields a command; any other
 * key or payload type yields null.
 */
package com.brisaren.ble.command.facility.Simulate;

import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.BleCommandFactory;
import com.brisaren.ble.command.facility.Simulate.commands.CommandSimulateSetStepDistance;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.impl.PerformSetStepDistance;

public class SimulateCommandFactory implements BleCommandFactory {

    private SimulateCommandFactory() {}
    private static SimulateCommandFactory instance = null;
    /**
     * The instance is checked once outside the class lock and again inside it, so two callers
     * racing on first use do not both construct a factory.
     */
    public static SimulateCommandFactory getInstance() {
        if (instance == null) {
            synchronized (SimulateCommandFactory.class) {
                if (instance == null) {
                    instance = new SimulateCommandFactory();
                }
            }
        }
        return instance;
    }
    @Override
    public BleCommand createCommond(String performCommand, Perform perfrom) {
        BleCommand cmd = null;
        // Switching on a null performCommand throws NullPointerException, so callers must pass a
        // non-null key.
        switch (performCommand) {
            case "set_step_distance":
                if (perfrom instanceof PerformSetStepDistance) {
                    cmd = new CommandSimulateSetStepDistance(performCommand, perfrom);
                }
                break;
        }
        return cmd;
    }
}
