package com.cylelin.android.gpstracker.mvp.model;

/**
 * What the user types to log in; username may also be an email address.
 */
public class LoginCredential {

    private String username;
    private String password;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
