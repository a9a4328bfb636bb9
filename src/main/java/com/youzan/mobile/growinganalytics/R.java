package com.youzan.mobile.growinganalytics;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623970;
    }

    public static final class id {
        private id() {
        }

        public static final int auto_track_tag_view_fragment_name = 2131230778;
        public static final int auto_track_tag_view_onclick_timestamp = 2131230779;
    }
}
