/*
 * Holds app-wide settings, mostly integer limits, timings, switches and trigger values plus a list
 * of ad placement configurations, each read through a plain getter.
 */
package com.renroto.secure.net.model.Globalmodel;

import java.util.List;

public class GlobalConfig {

    private int status;

    private int vpnLoadAd;

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this config.
     */
    public List<AdCfgsJson > getAdCfgsJson() {
        return adCfgsJson;
    }

    private List<AdCfgsJson> adCfgsJson;

    public int getAdLimit() {
        return adLimit;
    }

    private int adLimit;

    private String nativeLimit;

    public int getAppVerLimit() {
        return appVerLimit;
    }

    private int appVerLimit;

    public String getText() {
        return text;
    }

    public String getJumpPkgName() {
        return jumpPkgName;
    }

    private String jumpPkgName;

    private int sub;

    private String mouthSubId;

    private String quarterSubId;

    private String yearSubId;

    private int mouthlyCost;

    private int quarterlyCost;

    private int yearlyCost;

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    private int mandatoryUpdate;

    private int adStyle;

    public int getPullSpacing() {
        return pullSpacing;
    }

    private int pullSpacing;

    public int getStartPageTime() {
        return startPageTime;
    }

    private int startPageTime;

    public String getPriorityCountry() {
        return priorityCountry;
    }

    private String priorityCountry;

    /**
     * cleanGuidance and extraAdSwitch are boxed Boolean, so their getters return null when no
     * value was set, and unboxing that null into a boolean throws NullPointerException.
     */
    public Boolean getCleanGuidance() {
        return cleanGuidance;
    }

    private Boolean cleanGuidance;

    public Boolean getExtraAdSwitch() {
        return extraAdSwitch;
    }

    private Boolean extraAdSwitch;

    public int getVpGuidance() {
        return vpGuidance;
    }

    private int vpGuidance;


    private String text;

    /**
     * These triggers are plain ints, so an unset value reads as 0, not null.
     */
    private int garbageTrigger1;
    private int garbageTrigger2;
    private int cpuTrigger;
    private int powerSaveTrigger;
    private int speedUpTrigger;

    public int getGarbageTrigger1(){
        return garbageTrigger1;
    }
    public int getGarbageTrigger2(){
        return garbageTrigger2;
    }
    public int getPowerSaveTrigger(){
        return powerSaveTrigger;
    }
    public int getSpeedUpTrigger(){
        return speedUpTrigger;
    }

    private int lauchVpGet;

    private  int resultNavController;
    }
