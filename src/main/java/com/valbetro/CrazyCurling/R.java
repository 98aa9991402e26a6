package com.valbetro.CrazyCurling;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int MainLayout=0x7f060009;
        public static final int RelativeLayout1=0x7f060000;
        public static final int RelativeLayout2=0x7f060001;
        public static final int adView=0x7f06000a;
        public static final int game_bottomline=0x7f060006;
        public static final int game_desc=0x7f060005;
        public static final int game_icon=0x7f060004;
        public static final int game_pic=0x7f060002;
        public static final int listViewGame=0x7f060007;
        public static final int progressBar=0x7f060008;
        public static final int relativeLayout3=0x7f060003;
    }
    public static final class layout {
        public static final int item_more_game=0x7f030000;
        public static final int listview=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class raw {
        public static final int bird=0x7f040000;
        public static final int click=0x7f040001;
        public static final int collide=0x7f040002;
        public static final int come_on=0x7f040003;
        public static final int emit=0x7f040004;
        public static final int fail=0x7f040005;
        public static final int game=0x7f040006;
        public static final int goal=0x7f040007;
        public static final int ideal=0x7f040008;
        public static final int main=0x7f040009;
        public static final int material=0x7f04000a;
        public static final int win=0x7f04000b;
        public static final int wind=0x7f04000c;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int moregamefailed=0x7f050002;
    }
}
