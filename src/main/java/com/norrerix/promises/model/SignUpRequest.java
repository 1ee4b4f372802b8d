/*
 * Carries the sign-up, profile and social login form values through plain getters and setters,
 * with no checks or conversion. Any field that is never set stays null, and nothing here compares
 * the two password fields. The field names are snake_case, as in the getters and setters.
 */
package com.norrerix.promises.model;

/**
 * Plain holder for the sign-up, profile update and social login form; ApiRepository sends each
 * value as its own form field.
 */
public class SignUpRequest {
    private String first_name;
    private String last_name;
    /**
     * Kept as the string the form supplied; no date format is enforced here.
     */
    private String dob;
    private String phone_no;
    private String email;
    private String password;
    /**
     * Stored apart from password; matching the two is left to whoever fills or sends the form.
     */
    private String password_confirmation;
    private String reg_type;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword_confirmation() {
        return password_confirmation;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }
}
