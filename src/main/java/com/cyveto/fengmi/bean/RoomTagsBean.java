/*
 * Describes one room tag whose flags are "1"/"0" strings and whose identity rests on tagid alone.
 * isDefault and isSelect read the flags and select writes isselect. equals and hashCode both use
 * only tagid, so lists and sets treat tags with the same id as one tag, whatever their selection
 * or text.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

/**
* 标签
*/
public class RoomTagsBean implements Serializable{

    /**
     * Explicit serialization version, so Java serialization does not derive one from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;
    private String tagid;   //标签id
    private String tname;   //标签名
    private String cover;   //封面
    private String isdefault;   //是否是默认的标签，1是，0否
    private String isselect; //是否是选中的标签 1是，0否而且tagid 为 0的是默认的创建房间时必传tagid
    private String desc;    // 房间描述
    private String scover;  //小图

    public String getTagid() {
        return tagid;
    }
    public void setTagid(String tagid) {
        this.tagid = tagid;
    }
    public String getTname() {
        return tname;
    }
    public void setTname(String tname) {
        this.tname = tname;
    }
    public String getCover() {
        return cover;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
    public String getIsdefault() {
        return isdefault;
    }
    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
    public String getIsselect() {
        return isselect;
    }
    public void setIsselect(String isselect) {
        this.isselect = isselect;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Only the exact string "1" counts; null or "0" gives false, and the literal-first call avoids
     * dereferencing null.
     */
    public boolean isDefault() {
        return "1".equals(isdefault);
    }

    public boolean isSelect() {
        return "1".equals(isselect);
    }

    /**
     * Stores "1" for true and "0" for false, so isSelect reads back the same value.
     */
    public void select(boolean isSelect) {
        setIsselect(isSelect ? "1" : "0");
    }

    public String getScover() {
        return scover;
    }

    public void setScover(String scover) {
        this.scover = scover;
    }

    @Override
    public String toString() {
        // scover is left out of this text.
        return "RoomTagsBean [tagid=" + tagid + ", tname=" + tname + ", cover=" + cover + ", isdefault=" + isdefault
                + ", isselect=" + isselect + ", desc=" + desc + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash comes from tagid alone, matching equals; a null tagid gives 31 * 1 + 0 = 31.
        result = prime * result + ((tagid == null) ? 0 : tagid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RoomTagsBean other = (RoomTagsBean) obj;
        // Two null tagids count as equal; otherwise String.equals decides, so no other field
        // affects the result.
        if (tagid == null) {
            if (other.tagid != null)
                return false;
        } else if (!tagid.equals(other.tagid))
            return false;
        return true;
    }

    
}
