package com.brisaren.ble.command;

/**
 * 蓝牙命令接口，所有命令类的顶级接口
 *
 */
public interface BleCommand {

    /**
     * 获取具体的运动操作
     * @return 返回运动操作命令
     */
    String getPerformCommand();

    /**
     * 返回命令的操作字节数组
     * @return 返回byte数组，主要为了设置到characteristic。
     */
    byte[] getBytes();

    /**
     * 确定使用哪个characteristic对象
     * @return 返回本命令使用的characteristic的uuid
     */
    String getGallery();

    /**
     * 确定characteristic对象属于哪个service对象的
     * @return 返回service的uuid
     * 备注，用此uuid通过service查找返回哪个characteristic对象（通过getGallery() 返回的UUId）
     */
    String getServeGallery();
}
