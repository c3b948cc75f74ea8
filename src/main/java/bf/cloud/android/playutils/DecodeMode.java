/*
 * Decode modes, each carrying a fixed int code (0, 1 or 2) that value() returns and valueOf(int)
 * maps back to a constant.
 */
package bf.cloud.android.playutils;

/**
 * 解码模式
 */
public enum DecodeMode {
    HARD(0), SOFT(1), MEDIAPLYAER(2);

    private int mValue;

    DecodeMode(int value) { mValue = value; }

    /**
     * Inverse of value(); any int other than 0, 1 or 2 returns null.
     */
    public static DecodeMode valueOf(int value) {
        switch (value) {
            case 0:
                return HARD;
            case 1:
                return SOFT;
            case 2:
                return MEDIAPLYAER;
            default:
                return null;
        }
    }

    public int value() { return mValue; }

    @Override
    public String toString() {
        String str = "unknown";
        // Each constant's code is 0, 1 or 2, so this lookup returns the same constant and its name
        // is picked.
        switch (DecodeMode.valueOf(mValue)) {
            case HARD:
                str = "HARD";
                break;
            case SOFT:
                str = "SOFT";
                break;
            case MEDIAPLYAER:
                str = "MEDIAPLYAER";
                break;
            default:
                break;
        }
        return str;
    }
}
