package com.cyveto.fengmi.library.bean;

/**
 * The signed-in user as the older screens see it, with the coin balance (golden) kept as text.
 */
public class User implements java.io.Serializable {
    public String uid;
    public String username;
    public String nickname;
    public String avatar;
    public String golden;
    public String sex;
    public String age;
    public String birthday;
    public String sign;
    /** How many users this user follows, and how many follow this user. */
    public String focus;
    public String follow;
    /** Counts of watched videos, favourites and playlists (片单). */
    public String historycount;
    public String collectcount;
    public String roomcount;
    /** The viewer's relationship to this user: 0 none, 1 following, 2 friends, 3 fan. */
    public String relationship;

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    /**
     * True only for following (1) and friends (2); none, fan, any other value or null give false.
     */
    public boolean hasFocused() {
        return "1".equals(relationship) || "2".equals(relationship);
    }

    /** Sex codes: 1 male, 2 female, anything else not told. */
    public static class Sex {
        /**
         * Any code other than 1 or 2, including 0, gives 保密 (not told).
         */
        public static String toString(int sex) {
            return sex == 1 ? "男" : (sex == 2 ? "女" : "保密");
        }
    }

    /**
     * The balance stays text as received, so callers must parse it before doing arithmetic.
     */
    public String getGolden() {
        return golden;
    }

    public void setGolden(String golden) {
        this.golden = golden;
    }
}
