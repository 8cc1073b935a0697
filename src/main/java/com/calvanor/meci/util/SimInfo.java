/*
 * Reads SIM, network and device telephony details through Android's TelephonyManager. A single
 * manager, fetched when an instance is built, backs every method, and most methods forward one
 * call to it unchanged. Two methods shape their results: getSimStates turns the SIM state into a
 * status text, and getSimSerialNumber turns any failure into an empty string. The rest return raw
 * platform values or int codes.
 */
package com.calvanor.meci.util;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.calvanor.meci.MainActivity;

public class SimInfo
{
    /**
     * Runs during construction, so MainActivity.STATIC_ACTIVITY must already be set before new
     * SimInfo(); if it is null, the constructor throws NullPointerException.
     */
    private TelephonyManager telMgr = (TelephonyManager) MainActivity.STATIC_ACTIVITY
        .getSystemService(Context.TELEPHONY_SERVICE);

    // 返回SIM卡当前状态的描述
    public String getSimStates()
    {
        boolean isSimCardReady=(telMgr.getSimState() == TelephonyManager.SIM_STATE_READY);
        if(isSimCardReady)
        {
            return "SIM卡良好";
        }
        else
        {
            // Reads the SIM state a second time. Every state other than READY and ABSENT gets the
            // locked-or-unknown text; for example, SIM_STATE_PIN_REQUIRED lands here.
            return telMgr.getSimState()==TelephonyManager.SIM_STATE_ABSENT?"无SIM卡":"SIM卡被锁定或未知的状态";
        }
    }

    // 返回当前通话状态
    private int getCallState()
    {
        return telMgr.getCallState();
    }

    // 返回当前移动终端的位置
    private CellLocation getCellLocation()
    {
        return telMgr.getCellLocation();
    }

    // 返回移动终端的唯一标识
    private String getDeviceId()
    {
        return telMgr.getDeviceId();
    }

    // 返回移动终端的软件版本
    private String getDeviceSoftwareVersion()
    {
        return telMgr.getDeviceSoftwareVersion();
    }

    /**
     * Unlike getSimSerialNumber, this has no try/catch, so any exception from the platform call
     * reaches the caller.
     */
    public String getLine1Number()
    {
        return telMgr.getLine1Number();
    }

    // 返回网络 CountyCode
    private String getNetworkCountryIso()
    {
        return telMgr.getNetworkCountryIso();
    }

    // 返回网络 ID
    private String getNetworkOperator()
    {
        return telMgr.getNetworkOperator();
    }

    // 返回网络运营商名称
    private String getNetworkOperatorName()
    {
        return telMgr.getNetworkOperatorName();
    }
    // 返回当前是否为漫游状态 true false Returns true if the device
    // is considered roaming on the current network, for GSM purposes.

    private boolean isNetworkRoaming()
    {
        return telMgr.isNetworkRoaming();
    }

    // 返回电信数据接入(网络/数据端末)类型
    private int getNetworkType()
    {
        return telMgr.getNetworkType();
    }

    // 返回移动终端的类型
    private int getPhoneType()
    {
        return telMgr.getPhoneType();
    }

    // 返回SIM卡提供的国家代码
    public String getSimCountryIso()
    {
        return telMgr.getSimCountryIso();
    }

    // 返回SIM卡的网络ID
    private String getSimOperator()
    {
        return telMgr.getSimOperator();
    }

    // 返回SIM卡的网络服务运营商
    public String getSimOperatorName()
    {
        return telMgr.getSimOperatorName();
    }

    // 返回SIM卡的序列号
    public String getSimSerialNumber()
    {
        // The empty default is what the caller gets when the call below throws.
        String serialNumber = "";
        try
        {
            // If the platform returns null without throwing, that null is returned as is.
            serialNumber = telMgr.getSimSerialNumber();
        }
        catch (Exception e)
        {
            // 读取失败时返回空字符串
        }
        return serialNumber;
    }

    // 返回当前SIM卡的状态
    private int getSimState()
    {
        return telMgr.getSimState();
    }

    // 返回唯一的用户ID；就是这台手机的SIM卡的id值
    private String getSubscriberId()
    {
        return telMgr.getSubscriberId();
    }

    // 返回语音信箱号码的字母标识
    private String getVoiceMailAlphaTag()
    {
        return telMgr.getVoiceMailAlphaTag();
    }

    private String getVoiceMailNumber()
    {
        return telMgr.getVoiceMailNumber();
    }

    // 判断是否插有SIM卡
    private boolean hasIccCard()
    {
        return telMgr.hasIccCard();
    }

    // 返回数据活动状态
    private int getDataActivity()
    {
        // The int is one of TelephonyManager's DATA_ACTIVITY_* codes and is not mapped to text
        // here.
        return telMgr.getDataActivity();
    }

    // 当前数据连接状态
    private int getDataState()
    {
        // The int is one of TelephonyManager's DATA_* connection-state codes, passed through
        // unmapped.
        return telMgr.getDataState();
    }
}
