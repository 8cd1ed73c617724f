/*
 * Orders AdSource entries for the four ad positions by their weight string. There are four shared
 * instances, one per position, and they differ only in the kind value that picks a switch branch.
 * Every branch runs the same parse-and-compare steps, so all four instances give the same order.
 * AdConfigLoader sorts each position's source list with the matching instance.
 */
package app.ads;

import com.renroto.secure.net.model.Globalmodel.AdSource;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AdSourceComparator implements Comparator<AdSource> {
    /**
     * Kinds 0 to 3 stand for start, finish, recommend and home; any other kind falls through to
     * the throw at the end of compare.
     */
    public static final AdSourceComparator byStart = new AdSourceComparator(0);
    public static final AdSourceComparator byFinish = new AdSourceComparator(1);
    public static final AdSourceComparator byRecommend = new AdSourceComparator(2);
    public static final AdSourceComparator byHome = new AdSourceComparator(3);
    public final int kind;

    public AdSourceComparator(int kind) {
        this.kind = kind;
    }

    // Sorts by descending weight; a weight that is not a number counts as 0
    @Override
    public final int compare(AdSource source, AdSource source2) {
        // i starts at 0, so a second weight that fails to parse stays 0 without an else branch.
        int i = 0;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(source, "t");
                Intrinsics.checkNotNullParameter(source2, "t2");
                String weight1 = source.getWeight();
                Intrinsics.checkNotNullExpressionValue(weight1, "t.weight");
                // toIntOrNull returns null for text such as "abc", "" or a number beyond the int
                // range, and that case is treated as 0; a null weight string fails the not-null
                // check above and throws instead.
                Integer num1 = StringsKt.toIntOrNull(weight1);
                int i1 = num1 != null ? num1.intValue() : 0;
                String weight2 = source2.getWeight();
                Intrinsics.checkNotNullExpressionValue(weight2, "t2.weight");
                Integer num2 = StringsKt.toIntOrNull(weight2);
                if (num2 != null) {
                    i = num2.intValue();
                }
                // The arguments are passed as (second, first) to get descending order: weights 3
                // and 10 give compare(10, 3) = 1, so the 3 sorts after the 10.
                return Intrinsics.compare(i, i1);
            case 1:
                Intrinsics.checkNotNullParameter(source, "t");
                Intrinsics.checkNotNullParameter(source2, "t2");
                String weight3 = source.getWeight();
                Intrinsics.checkNotNullExpressionValue(weight3, "t.weight");
                Integer num3 = StringsKt.toIntOrNull(weight3);
                int i2 = num3 != null ? num3.intValue() : 0;
                String weight4 = source2.getWeight();
                Intrinsics.checkNotNullExpressionValue(weight4, "t2.weight");
                Integer num4 = StringsKt.toIntOrNull(weight4);
                if (num4 != null) {
                    i = num4.intValue();
                }
                return Intrinsics.compare(i, i2);
            case 2:
                Intrinsics.checkNotNullParameter(source, "t");
                Intrinsics.checkNotNullParameter(source2, "t2");
                String weight5 = source.getWeight();
                Intrinsics.checkNotNullExpressionValue(weight5, "t.weight");
                Integer num5 = StringsKt.toIntOrNull(weight5);
                int i3 = num5 != null ? num5.intValue() : 0;
                String weight6 = source2.getWeight();
                Intrinsics.checkNotNullExpressionValue(weight6, "t2.weight");
                Integer num6 = StringsKt.toIntOrNull(weight6);
                if (num6 != null) {
                    i = num6.intValue();
                }
                return Intrinsics.compare(i, i3);

            case 3:
                Intrinsics.checkNotNullParameter(source, "t");
                Intrinsics.checkNotNullParameter(source2, "t2");
                String weight7 = source.getWeight();
                Intrinsics.checkNotNullExpressionValue(weight7, "t.weight");
                Integer num7 = StringsKt.toIntOrNull(weight7);
                int i4 = num7 != null ? num7.intValue() : 0;
                String weight8 = source2.getWeight();
                Intrinsics.checkNotNullExpressionValue(weight8, "t2.weight");
                Integer num8 = StringsKt.toIntOrNull(weight8);
                if (num8 != null) {
                    i = num8.intValue();
                }
                return Intrinsics.compare(i, i4);
        }
        // Reached only for a kind outside 0 to 3; throw null raises a NullPointerException.
        throw null;
    }
}
