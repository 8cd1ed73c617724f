/*
 * Holds one ad entry: the loaded ad object plus its type, id, weight, close size and time, any of
 * which may be null. equals and hashCode both use all six fields, so two beans with the same six
 * values are interchangeable as map keys or set members.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

public final class AdBean {

    public final Object ad;
    public final String type;
    public final String id;
    public final Integer weight;
    public final Integer closeSize;
    public final Long time;

    public AdBean(Object ad, String type, String id, Integer weight, Integer closeSize, Long time) {
        this.ad = ad;
        this.type = type;
        this.id = id;
        this.weight = weight;
        this.closeSize = closeSize;
        this.time = time;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise another AdBean matches only when all six
        // fields are equal, and Intrinsics.areEqual counts two nulls as equal.
        if (this != obj) {
            if (obj instanceof AdBean) {
                AdBean adBean = (AdBean) obj;
                if (Intrinsics.areEqual(this.ad, adBean.ad) && Intrinsics.areEqual(this.type, adBean.type) && Intrinsics.areEqual(this.id, adBean.id) && Intrinsics.areEqual(this.weight, adBean.weight) && Intrinsics.areEqual(this.closeSize, adBean.closeSize) && Intrinsics.areEqual(this.time, adBean.time)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses a multiply-by-31 chain over the six fields in declaration order, and each null
        // field adds 0; for example, with only time set to 5L every earlier term is 0, so the
        // result is Long.hashCode(5) = 5.
        int i = 0;
        Object adValue = this.ad;
        int hashCode = (adValue != null ? adValue.hashCode() : 0) * 31;
        String str = this.type;
        int hashCode2 = ((str != null ? str.hashCode() : 0) + hashCode) * 31;
        String str2 = this.id;
        int hashCode3 = ((str2 != null ? str2.hashCode() : 0) + hashCode2) * 31;
        Integer num = this.weight;
        int hashCode4 = ((num != null ? num.hashCode() : 0) + hashCode3) * 31;
        Integer num2 = this.closeSize;
        int hashCode5 = ((num2 != null ? num2.hashCode() : 0) + hashCode4) * 31;
        Long l = this.time;
        if (l != null) {
            i = l.hashCode();
        }
        return i + hashCode5;
    }

    @Override
    public final String toString() {
        return new StringBuilder("AdBean(ad=").append(this.ad).append(", type=").append(this.type).append(", id=").append(this.id).append(", weight=").append(this.weight).append(", closeSize=").append(this.closeSize).append(", time=").append(this.time).append(")").toString();
    }
}
