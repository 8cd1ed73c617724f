/*
 * Holds one ad placement's settings: an integer switch, a position string and a list of ad
 * sources, all exposed through getters.
 */
package com.renroto.secure.net.model.Globalmodel;

import java.util.List;

public class AdCfgsJson {

    private int adSwitch;
    private String position;

    public List<AdSource> getAdSource() {
        return adSource;
    }

    private List<AdSource> adSource;

    public int getAdSwitch(){
        return adSwitch;
    }

    public String getPosition(){
        return position;
    }
}
