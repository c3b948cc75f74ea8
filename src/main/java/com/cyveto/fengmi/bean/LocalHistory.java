/*
 * Local history entry whose identity is vid alone: equals and hashCode ignore tid, num and point,
 * so a HashSet or list lookup treats two entries with the same vid as one entry whatever their
 * point.
 */
package com.cyveto.fengmi.bean;

/**
 * 本地历史记录
 *
 */
public class LocalHistory {
    
    public String vid;
    public String tid;
    public String num;
    public int point;
    
    @Override
    public int hashCode() {
        // A null vid hashes to 0, which agrees with equals treating two null vids as equal.
        return vid == null ? 0 : vid.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        LocalHistory other = (LocalHistory) obj;
        if (vid == null) {
            if (other.vid != null)
                return false;
        } else if (!vid.equals(other.vid))
            return false;
        return true;
    }
    
}
