package com.cyveto.fengmi.usercenter;

/**
 * Resource ids read by the user-centre screens, dialogs and holders.
 */
public final class ResourceIds {

    public static final class layout {
        public static final int carousel_dialog_list_port = R.layout.carousel_dialog_list_port;
    }

    public static final class id {
        public static final int MessageView = R.id.MessageView;
        public static final int RecyclerView = R.id.RecyclerView;
        public static final int SwipeRefreshLayout = R.id.SwipeRefreshLayout;
        public static final int close = R.id.close;
        public static final int play_bill_right = R.id.play_bill_right;
        public static final int checked_mark = R.id.checked_mark;
        public static final int port_cover = R.id.port_cover;
        public static final int port_showname = R.id.port_showname;
        public static final int port_showtime = R.id.port_showtime;
    }
}
