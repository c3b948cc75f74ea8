package com.cyveto.fengmi.functionmenu.model;

public class FunctionBean {
    public int id;
    public String name;
    public int image;


    public FunctionBean(int id) {
        this.id = id;
    }

    public FunctionBean(int id, String name, int image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    /**
     * Equality and hash use only id, so two beans with the same id but different name or image are
     * equal and collapse in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FunctionBean functionBean = (FunctionBean) o;

        if (id != functionBean.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "FunctionBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", image=" + image +
                '}';
    }
}
