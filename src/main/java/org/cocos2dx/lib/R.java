package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {
        public static final int done = 2131558510;
        public static final int go = 2131558517;
        public static final int next = 2131558537;
        public static final int search = 2131558570;
        public static final int send = 2131558573;
        private string() {}
    }
}
