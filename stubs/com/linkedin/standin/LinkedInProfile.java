// Stand-in for the profile that LinkedIn's OAuth sign-in hands back (see LinkedInSignIn).
package com.linkedin.standin;

public class LinkedInProfile {

    private final String id;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String pictureUrl;
    private final String headline;

    LinkedInProfile(String id, String email, String firstName, String lastName, String pictureUrl, String headline) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.pictureUrl = pictureUrl;
        this.headline = headline;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** "" when the member has no picture; the stand-in's form asks for none. */
    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getHeadline() {
        return headline;
    }
}
