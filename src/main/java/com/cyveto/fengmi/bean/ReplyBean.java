/*
 * Reply to a comment with id, content, praise count, time and user. Equality and hashCode depend
 * on id alone; two replies with equal ids match whatever their content.
 */
package com.cyveto.fengmi.bean;

public class ReplyBean {

    public String id;
    public String content;
    public String praise;
    public String ctime;

    public User user;


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id hashes to 31; otherwise 31 + id.hashCode().
        result = prime * result + ((id == null) ? 0 : id.hashCode());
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
        ReplyBean other = (ReplyBean) obj;
        // Two null ids count as equal; content, praise, ctime and user are never compared.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
}
