package com.brisaren.ble.command;

import com.brisaren.ble.command.perform.Perform;

/**
 * 创建命令的工厂接口
 *
 */
public interface BleCommandFactory {

    /**
     * 根据运动项目参数创建命令实例的方法。
     * @param performCommand 运动操作命令
     * @param perfrom 具体的运动动作
     * @return 返回遵循的BleCommand接口类，不匹配时返回null
     */
    BleCommand createCommond(String performCommand, Perform perfrom);
}
