/*
 * Describes one ad source by four strings set in the constructor, each read back through a getter,
 * with a fallback value for size.
 */
package com.renroto.secure.net.model.Globalmodel;

public class AdSource {

    private String adPlaceID;

    public AdSource(String adPlaceID, String weight, String type,String size) {
        this.adPlaceID = adPlaceID;
        this.weight = weight;
        this.type = type;
        this.size=size;
    }

    private String weight;
    private String type;
    private String size;

    public String getAdPlaceID(){
        return adPlaceID;
    }

    public String getSize() {
        // A null or empty size falls back to "30", so this getter never returns null; for example,
        // a size of "" returns "30".
        if(size!=null&&!size.isEmpty()){
            return size;
        }
        return "30";
    }

    public String getType() {
        return type;
    }

    public String getWeight(){
        return weight;
    }
}
