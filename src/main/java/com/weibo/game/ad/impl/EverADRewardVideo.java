/*
 * Holds the state shared by every reward-video channel. The constructor copies the channel,
 * channel id and extra parameter out of the strategy data, and subclasses supply load, show,
 * isReady and lifecycle handling. isContain lets callers find the instance built for a given
 * channel and placement.
 */
package com.weibo.game.ad.impl;

import android.app.Activity;

import com.weibo.game.ad.Constants;
import com.weibo.game.ad.eversdk.core.AdStrategyData;
import com.weibo.game.ad.eversdk.core.RewardAdData;
import com.weibo.game.ad.intef.GameRewardAdListener;

public abstract class EverADRewardVideo {

    protected Activity _activity;
    protected String _adid;
    protected String _channel;
    protected String _placeid;
    protected String _ex;
    protected RewardAdData rewardAdData;
    protected GameRewardAdListener _rewardAdListener;
    protected int _loadstatus;
    protected boolean _isTestMode=false;

    public EverADRewardVideo(Activity activity, String adid, AdStrategyData strategyData, GameRewardAdListener rewardAdListener,boolean isTestMode){
        _activity=activity;
        _adid=adid;
        _channel=strategyData.getChannel();
        _placeid=strategyData.getChannelId();
        _ex=strategyData.getParameter();
        this._isTestMode=isTestMode;
        // The reward defaults to an amount of 1 of Constants.Default_reward_type until setReward
        // replaces both values.
        rewardAdData=new RewardAdData();
        rewardAdData.setAmount(1);
        rewardAdData.setType(Constants.Default_reward_type);
        _rewardAdListener=rewardAdListener;

    }

    public void putLog(){

    }
    public abstract void load();
public boolean isContain(String channel,String placeid){

        // Both values must match with equals, and null arguments give false. A null _channel or
        // _placeid from the strategy data makes this throw NullPointerException.
        if(_channel.equals(channel)&&_placeid.equals(placeid)){
            return true;
        }else{
            return false;
        }

}
    public abstract void show();

    public abstract boolean isReady();

    public abstract void pause();

    public abstract void resume();
    public abstract void destroy();
    public void setReward(int num,String type){
        rewardAdData.setAmount(num);
        rewardAdData.setType(type);
    }

}
