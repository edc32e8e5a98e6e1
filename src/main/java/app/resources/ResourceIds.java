/*
 * Groups fixed integer identifiers into nested holder classes by kind (attributes, strings,
 * dimensions, drawables, layouts, integers, colors, styles, themes), plus StyleableIds, which
 * pairs int arrays with zero-based index constants. Nothing here is computed. Each int field is a
 * compile-time constant that javac copies into referencing classes, so a changed value reaches
 * only callers recompiled against it. The int arrays are not constants and are read through their
 * fields at run time. Several AttrIds values reappear inside the StyleableIds arrays.
 */
package app.resources;

/**
 * This private constructor, like the one in each nested holder, blocks instantiation, so only the
 * static fields are reachable.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Values rise strictly with the numeric suffix from attrId1 to attrId21, and most reappear in
     * StyleableIds: attrId1 is the fourth entry of styleableArray1, attrId13 and attrId20 fill
     * styleableArray2, and attrId14 to attrId19 are the last six entries of styleableArray3;
     * attrId2 appears in no array.
     */
    public static final class AttrIds {
        public static final int attrId1 = 2130968631;
        public static final int attrId2 = 2130968950;
        public static final int attrId3 = 2130969154;
        public static final int attrId4 = 2130969156;
        /**
         * attrId4 to attrId9 are consecutive values, 2130969156 to 2130969161, and make up the
         * first six entries of styleableArray4, whose seventh entry, 2130969162, has no field
         * here.
         */
        public static final int attrId5 = 2130969157;
        public static final int attrId6 = 2130969158;
        public static final int attrId7 = 2130969159;
        public static final int attrId8 = 2130969160;
        public static final int attrId9 = 2130969161;
        /**
         * attrId10 to attrId12, together with attrId3 and attrId21, form the last five entries of
         * styleableArray5 in ascending order.
         */
        public static final int attrId10 = 2130969163;
        public static final int attrId11 = 2130969164;
        public static final int attrId12 = 2130969165;
        public static final int attrId13 = 2130969279;
        public static final int attrId14 = 2130969297;
        public static final int attrId15 = 2130969298;
        public static final int attrId16 = 2130969299;
        public static final int attrId17 = 2130969348;
        public static final int attrId18 = 2130969361;
        public static final int attrId19 = 2130969362;
        public static final int attrId20 = 2130969819;
        public static final int attrId21 = 2130970030;

        private AttrIds() {
        }
    }

    /**
     * stringId1 and stringId2 are adjacent values, while stringId3 and stringId4 sit higher with a
     * gap of five between them; none of the four appears in StyleableIds.
     */
    public static final class StringIds {
        public static final int stringId1 = 2131100962;
        public static final int stringId2 = 2131100963;
        public static final int stringId3 = 2131101375;
        public static final int stringId4 = 2131101380;

        private StringIds() {
        }
    }

    /**
     * Fields are listed in text order of their names (dimenId1, dimenId10, dimenId11, ...), not
     * numeric order, but values still follow the numeric suffix: dimenId1 to dimenId7 run from
     * 2131165290 to 2131165296, then a jump.
     */
    public static final class DimenIds {
        public static final int dimenId1 = 2131165290;
        public static final int dimenId10 = 2131166030;
        public static final int dimenId11 = 2131166031;
        public static final int dimenId12 = 2131166032;
        public static final int dimenId13 = 2131166033;
        public static final int dimenId14 = 2131166034;
        public static final int dimenId15 = 2131166035;
        public static final int dimenId16 = 2131166036;
        public static final int dimenId17 = 2131166037;
        public static final int dimenId18 = 2131166038;
        public static final int dimenId19 = 2131166039;
        public static final int dimenId2 = 2131165291;
        public static final int dimenId20 = 2131166040;
        public static final int dimenId21 = 2131166041;
        public static final int dimenId22 = 2131166042;
        public static final int dimenId3 = 2131165292;
        public static final int dimenId4 = 2131165293;
        public static final int dimenId5 = 2131165294;
        public static final int dimenId6 = 2131165295;
        public static final int dimenId7 = 2131165296;
        /**
         * dimenId8 to dimenId22 form a second unbroken run, so dimenIdN here is 2131166020 + N;
         * for example dimenId15 = 2131166020 + 15 = 2131166035.
         */
        public static final int dimenId8 = 2131166028;
        public static final int dimenId9 = 2131166029;

        private DimenIds() {
        }
    }

    /**
     * Also listed in text order of names. Values climb with the suffix but not in steps of one:
     * 2131231564 is skipped between drawableId1 and drawableId2, and 2131231572 between
     * drawableId8 and drawableId9, so an id cannot be derived from its suffix.
     */
    public static final class DrawableIds {
        public static final int drawableId1 = 2131231563;
        public static final int drawableId10 = 2131231574;
        public static final int drawableId11 = 2131231575;
        public static final int drawableId12 = 2131231576;
        public static final int drawableId2 = 2131231565;
        public static final int drawableId3 = 2131231566;
        public static final int drawableId4 = 2131231567;
        public static final int drawableId5 = 2131231568;
        public static final int drawableId6 = 2131231569;
        public static final int drawableId7 = 2131231570;
        public static final int drawableId8 = 2131231571;
        public static final int drawableId9 = 2131231573;

        private DrawableIds() {
        }
    }

    /**
     * Text order again, and here the suffix does not track the value. Suffixes 1 to 26 ascend in
     * value, with layoutId8 to layoutId26 scattered from 2131427405 to 2131428049; the even
     * suffixes 28 to 70 take a separate, higher and gapped range from 2131428217 to 2131428788.
     */
    public static final class LayoutIds {
        public static final int layoutId1 = 2131427384;
        public static final int layoutId10 = 2131427408;
        public static final int layoutId11 = 2131427418;
        public static final int layoutId12 = 2131427419;
        public static final int layoutId13 = 2131427467;
        public static final int layoutId14 = 2131427513;
        public static final int layoutId15 = 2131427515;
        public static final int layoutId16 = 2131427659;
        public static final int layoutId17 = 2131427776;
        public static final int layoutId18 = 2131427839;
        public static final int layoutId19 = 2131427891;
        public static final int layoutId2 = 2131427385;
        public static final int layoutId20 = 2131427942;
        public static final int layoutId21 = 2131427951;
        public static final int layoutId22 = 2131427979;
        public static final int layoutId23 = 2131427994;
        public static final int layoutId24 = 2131428037;
        public static final int layoutId25 = 2131428048;
        public static final int layoutId26 = 2131428049;
        /**
         * Odd suffixes 27 to 71 form one unbroken run from 2131427358, so layoutIdN is 2131427358
         * + (N - 27) / 2, e.g. layoutId45 = 2131427367. The run continues through layoutId72, 73
         * and 74 and then layoutId1 to layoutId7, so layoutId74 = 2131427383 and layoutId1 =
         * 2131427384 are neighbours.
         */
        public static final int layoutId27 = 2131427358;
        public static final int layoutId28 = 2131428217;
        public static final int layoutId29 = 2131427359;
        public static final int layoutId3 = 2131427386;
        public static final int layoutId30 = 2131428218;
        public static final int layoutId31 = 2131427360;
        public static final int layoutId32 = 2131428227;
        public static final int layoutId33 = 2131427361;
        public static final int layoutId34 = 2131428228;
        public static final int layoutId35 = 2131427362;
        public static final int layoutId36 = 2131428229;
        public static final int layoutId37 = 2131427363;
        public static final int layoutId38 = 2131428523;
        public static final int layoutId39 = 2131427364;
        public static final int layoutId4 = 2131427387;
        public static final int layoutId40 = 2131428525;
        public static final int layoutId41 = 2131427365;
        public static final int layoutId42 = 2131428526;
        public static final int layoutId43 = 2131427366;
        public static final int layoutId44 = 2131428654;
        public static final int layoutId45 = 2131427367;
        public static final int layoutId46 = 2131428683;
        public static final int layoutId47 = 2131427368;
        public static final int layoutId48 = 2131428684;
        public static final int layoutId49 = 2131427369;
        public static final int layoutId5 = 2131427388;
        public static final int layoutId50 = 2131428685;
        public static final int layoutId51 = 2131427370;
        public static final int layoutId52 = 2131428686;
        public static final int layoutId53 = 2131427371;
        public static final int layoutId54 = 2131428690;
        public static final int layoutId55 = 2131427372;
        public static final int layoutId56 = 2131428692;
        public static final int layoutId57 = 2131427373;
        public static final int layoutId58 = 2131428693;
        public static final int layoutId59 = 2131427374;
        public static final int layoutId6 = 2131427389;
        public static final int layoutId60 = 2131428694;
        public static final int layoutId61 = 2131427375;
        public static final int layoutId62 = 2131428700;
        public static final int layoutId63 = 2131427376;
        public static final int layoutId64 = 2131428701;
        public static final int layoutId65 = 2131427377;
        public static final int layoutId66 = 2131428776;
        public static final int layoutId67 = 2131427378;
        public static final int layoutId68 = 2131428779;
        public static final int layoutId69 = 2131427379;
        public static final int layoutId7 = 2131427390;
        public static final int layoutId70 = 2131428788;
        public static final int layoutId71 = 2131427380;
        public static final int layoutId72 = 2131427381;
        public static final int layoutId73 = 2131427382;
        public static final int layoutId74 = 2131427383;
        public static final int layoutId8 = 2131427405;
        public static final int layoutId9 = 2131427407;

        private LayoutIds() {
        }
    }

    /**
     * Two values 62 apart; neither appears anywhere else in this class.
     */
    public static final class IntegerIds {
        public static final int integerId1 = 2131492873;
        public static final int integerId2 = 2131492935;

        private IntegerIds() {
        }
    }

    /**
     * Values ascend with the suffix, and colorId2 and colorId3, colorId4 and colorId5, and
     * colorId6 and colorId7 are adjacent pairs.
     */
    public static final class ColorIds {
        public static final int colorId1 = 2131624026;
        public static final int colorId2 = 2131624155;
        public static final int colorId3 = 2131624156;
        public static final int colorId4 = 2131624163;
        public static final int colorId5 = 2131624164;
        public static final int colorId6 = 2131624168;
        public static final int colorId7 = 2131624169;

        private ColorIds() {
        }
    }

    public static final class StyleIds {
        public static final int styleId1 = 2132083279;
        public static final int styleId2 = 2132083968;

        private StyleIds() {
        }
    }

    /**
     * Ascending with the suffix; themeId1 and themeId2 are adjacent, and larger gaps separate the
     * later entries.
     */
    public static final class ThemeIds {
        public static final int themeId1 = 2132148755;
        public static final int themeId2 = 2132148756;
        public static final int themeId3 = 2132148758;
        public static final int themeId4 = 2132148761;
        public static final int themeId5 = 2132148763;
        public static final int themeId6 = 2132149179;
        public static final int themeId7 = 2132149180;
        public static final int themeId8 = 2132149490;

        private ThemeIds() {
        }
    }

    /**
     * Each styleableArrayN lists its ints in ascending order, and the groups of styleableIndexN
     * constants restart at 0 and count up, so they read as positions. Inserting or removing an
     * array entry moves every later entry by one position, and any index referring to those
     * positions would then land on a different value.
     */
    public static final class StyleableIds {

        public static final int styleableIndex1 = 0;
        public static final int styleableIndex2 = 1;
        public static final int styleableIndex3 = 2;
        public static final int styleableIndex4 = 3;
        public static final int styleableIndex5 = 4;
        public static final int styleableIndex6 = 5;
        public static final int styleableIndex7 = 6;
        public static final int styleableIndex8 = 7;
        public static final int styleableIndex9 = 8;
        public static final int styleableIndex10 = 9;
        /**
         * Five ascending entries: the fourth, 2130968631, equals AttrIds.attrId1, the fifth has no
         * AttrIds field, and the first, 16843173, is also the first entry of styleableArray7.
         */
        public static final int[] styleableArray1 = {16843173, 16843551, 16844359, 2130968631, 2130969280};

        public static final int styleableIndex11 = 0;
        public static final int styleableIndex12 = 1;
        public static final int styleableIndex13 = 2;
        public static final int styleableIndex14 = 3;
        public static final int styleableIndex15 = 4;
        public static final int styleableIndex16 = 5;
        public static final int styleableIndex17 = 6;
        public static final int styleableIndex18 = 7;
        public static final int styleableIndex19 = 8;
        public static final int styleableIndex20 = 9;
        public static final int styleableIndex21 = 10;
        public static final int styleableIndex22 = 11;


        public static final int styleableIndex23 = 0;
        public static final int styleableIndex24 = 1;
        /**
         * The two entries equal AttrIds.attrId13 and attrId20 in that order; with styleableIndex24
         * = 1 just above, styleableArray2[styleableIndex24] yields 2130969819, which is attrId20.
         */
        public static final int[] styleableArray2 = {2130969279, 2130969819};

        public static final int styleableIndex25 = 0;
        public static final int styleableIndex26 = 1;
        public static final int styleableIndex27 = 2;
        public static final int styleableIndex28 = 3;
        public static final int styleableIndex29 = 4;
        /**
         * Seven entries, the last six being attrId14 to attrId19 in order; the five indices above
         * cover positions 0 to 4, e.g. styleableArray3[styleableIndex27] = styleableArray3[2] =
         * 2130969298 = attrId15.
         */
        public static final int[] styleableArray3 = {16842931, 2130969297, 2130969298, 2130969299, 2130969348, 2130969361, 2130969362};

        public static final int styleableIndex30 = 0;
        public static final int styleableIndex31 = 1;
        /**
         * attrId4 to attrId9 come first, then 2130969162, which fills the gap between attrId9
         * (2130969161) and attrId10 (2130969163) but has no AttrIds field.
         */
        public static final int[] styleableArray4 = {2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162};

        public static final int styleableIndex32 = 0;
        public static final int styleableIndex33 = 1;
        public static final int styleableIndex34 = 2;
        public static final int styleableIndex35 = 3;
        public static final int styleableIndex36 = 4;
        public static final int styleableIndex37 = 5;
        public static final int styleableIndex38 = 6;
        /**
         * Ten entries: five values below every AttrIds value, then attrId3, attrId10, attrId11,
         * attrId12 and attrId21; for example styleableArray5[styleableIndex37] =
         * styleableArray5[5] = 2130969154 = attrId3.
         */
        public static final int[] styleableArray5 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969154, 2130969163, 2130969164, 2130969165, 2130970030};

        public static final int styleableIndex39 = 0;
        public static final int styleableIndex40 = 1;
        public static final int styleableIndex41 = 2;
        public static final int styleableIndex42 = 3;
        public static final int styleableIndex43 = 4;
        public static final int styleableIndex44 = 5;
        public static final int styleableIndex45 = 6;
        /**
         * Twelve ascending entries, none of which equals an AttrIds field; the indices
         * styleableIndex39 to styleableIndex45 directly above cover only positions 0 to 6.
         */
        public static final int[] styleableArray6 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        /**
         * No index constants are declared after this two-entry array, and its first entry,
         * 16843173, is shared with styleableArray1.
         */
        public static final int[] styleableArray7 = {16843173, 16844052};

        private StyleableIds() {
        }
    }

}
