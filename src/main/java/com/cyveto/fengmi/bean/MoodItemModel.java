/*
 * Menu-style item holding a text and two int image ids. Equality and hashCode use itemText alone,
 * so two items with the same text but different images are treated as equal; list contains or
 * indexOf calls therefore match on text only. Changing itemText while the item sits in a hashed
 * collection changes its hash and strands it there.
 */
package com.cyveto.fengmi.bean;

public class MoodItemModel {

    private String itemText;
    /**
     * The image ids are plain ints with default 0; nothing checks that they refer to existing
     * resources.
     */
    private int itemSelImage;
    private int itemNorImage;

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public int getItemSelImage() {
        return itemSelImage;
    }

    public void setItemSelImage(int itemSelImage) {
        this.itemSelImage = itemSelImage;
    }

    public int getItemNorImage() {
        return itemNorImage;
    }

    public void setItemNorImage(int itemNorImage) {
        this.itemNorImage = itemNorImage;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null itemText gives 31; otherwise 31 + itemText.hashCode(), so equal texts always
        // share a hash as equals requires.
        result = prime * result + ((itemText == null) ? 0 : itemText.hashCode());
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
        MoodItemModel other = (MoodItemModel) obj;
        // Two null texts are equal; both image ids are ignored.
        if (itemText == null) {
            if (other.itemText != null)
                return false;
        } else if (!itemText.equals(other.itemText))
            return false;
        return true;
    }
    
}
