/*
 * Gift entry identified by code; the isbig string flag reads true only when it equals "1".
 */
package com.mineza.fengmi.api.model;

import android.text.TextUtils;

public class Gift {
    public String name;
    public String coin;
    public String code;
    public String cover;
    public String isbig;

    public boolean isbig() {
        return TextUtils.equals(isbig, "1");
    }

    /**
     * Equality and hash use code alone, so gifts with the same code but different names or prices
     * are equal; two null codes also match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Gift gift = (Gift) o;

        return code != null ? code.equals(gift.code) : gift.code == null;

    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Gift{" +
                "name='" + name + '\'' +
                ", coin='" + coin + '\'' +
                ", code='" + code + '\'' +
                ", cover='" + cover + '\'' +
                ", isbig='" + isbig + '\'' +
                '}';
    }
}
