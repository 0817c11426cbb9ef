/*
 * Holds one contact's four text values with plain getters and setters; nothing is checked, and any
 * value never set reads as null.
 */
package com.zalvevel.MahaBTE.Model;

/**
 * One contact of a centre: name, email, photo address and designation.
 */
public class ContactUsData {
    private String Username, Email, Photopath, Designation;

    /**
     * The empty constructor lets callers fill the object field by field through the setters.
     */
    public ContactUsData() {

    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhotopath() {
        return Photopath;
    }

    public void setPhotopath(String photopath) {
        Photopath = photopath;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }
}
