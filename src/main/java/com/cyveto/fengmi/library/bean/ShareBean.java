package com.cyveto.fengmi.library.bean;

/**
 * One target of the share dialog: its id (the dialog's switch case), label and icon.
 */
public class ShareBean {
    private final int id;
    public final String label;
    public final int icon;

    /**
     * The id is what the share dialog switches on when this target is picked.
     */
    public ShareBean(int id, String label, int icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }
}
