package org.dorridex.photobooster.editor.birthdays.model;

/**
 * A phone contact with a birthday: its display name and the birthday as the contacts provider
 * stores it ("yyyy-MM-dd", or "--MM-dd" without a year).
 */
public class Contact {
    private String name;
    /**
     * Kept as the provider's text. It is not parsed here.
     */
    private String birthday;

    public Contact(String name, String birthday) {
        this.name = name;
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }
}
