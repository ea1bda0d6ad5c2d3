/*
 * Holds a contact's id, real name, department name and face file as mutable strings set through
 * plain accessors. Equality and hashing both use only the id, real name and department, so two
 * instances that differ only in face file are equal and hash alike.
 */
package com.torrabex.onecode.im.trmsg.entity;

import java.util.Objects;

public class ContactSimple {
    private String contactid;
    private String actualname;
    private String departname;
    private String facefile;

    public ContactSimple() {
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getActualname() {
        return actualname;
    }

    public void setActualname(String actualname) {
        this.actualname = actualname;
    }

    public String getDepartname() {
        return departname;
    }

    public void setDepartname(String departname) {
        this.departname = departname;
    }

    public String getFacefile() {
        return facefile;
    }

    public void setFacefile(String facefile) {
        this.facefile = facefile;
    }

    @Override
    public boolean equals(Object obj) {
        // Any other type, including null, falls to the identity check of Object, which returns
        // false here.
        if (obj instanceof ContactSimple) {
            ContactSimple contactSimple = (ContactSimple) obj;
            // Fields that are still null compare equal only to null.
            boolean isSame = Objects.equals(this.contactid, contactSimple.getContactid())
                    && Objects.equals(this.actualname, contactSimple.getActualname())
                    && Objects.equals(this.departname, contactSimple.getDepartname());
            return isSame;
        } else {
            return super.equals(obj);
        }

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with null counted as 0; for example id "a" with
        // both names null gives 97 * 31 * 31 = 93217.
        int result = contactid == null ? 0 : contactid.hashCode();
        result = 31 * result + (actualname == null ? 0 : actualname.hashCode());
        result = 31 * result + (departname == null ? 0 : departname.hashCode());
        return result;
    }
}
