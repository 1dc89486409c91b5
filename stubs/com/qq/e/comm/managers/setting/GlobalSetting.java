// Stand-in for the GDT ad SDK's global settings: records the channel.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static int channel;

    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
    }
}
