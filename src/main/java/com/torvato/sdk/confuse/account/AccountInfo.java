/*
 * A plain holder for one account's username, vname and password, the three values that
 * AccountDao.save copies into its row.
 */
package com.torvato.sdk.confuse.account;

public class AccountInfo {
    private String username;
    private String vname;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
