package com.dorvivex.jjs;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int foreground=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int webView1=0x7f050000;
    }
    public static final class layout {
        public static final int index=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_code_name=0x7f040001;
        public static final int app_name=0x7f040002;
        public static final int hello=0x7f040000;
        public static final int mkdir_failed=0x7f040004;
        public static final int showurl=0x7f040003;
    }
}
