/*
 * Play task kinds with int codes (VOD is 1, LIVE is 2) that value() returns and valueOf(int)
 * converts back.
 */
package bf.cloud.android.playutils;

/**
 * 播放类型
 */
public enum PlayTaskType {
    VOD(1), LIVE(2);

    private int mValue;

    PlayTaskType(int value) {
        mValue = value;
    }

    /**
     * The inverse of value(): VOD for 1 and LIVE for 2; any other int returns null.
     */
    public static PlayTaskType valueOf(int value) {
        switch (value) {
            case 1:
                return VOD;
            case 2:
                return LIVE;
            default:
                return null;
        }
    }

    public int value() {
        return mValue;
    }

    @Override
    public String toString() {
        String str = "unknown";
        // This switches on the constant itself, and both constants have a case, so every constant
        // gets its own name.
        switch (this) {
            case VOD:
                str = "VOD";
                break;
            case LIVE:
                str = "LIVE";
                break;
            default:
                break;
        }
        return str;
    }
}
