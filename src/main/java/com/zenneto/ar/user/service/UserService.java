/*
 * Builds Customer objects from a Facebook Profile or a Google sign-in account, passing first name,
 * last name and email to the Customer constructor in that order.
 */
package com.zenneto.ar.user.service;

import android.content.Context;

import com.zenneto.ar.model.Customer;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class UserService {
    private Context context;

    public UserService(Context context) {
        this.context = context;
    }

    /**
     * With a null profile it still returns a Customer, with empty first and last names and the
     * given email, so this method never returns null.
     */
    public Customer adaptProfileToUser(Profile newProfile, String email) {
        if (newProfile != null) {
            return new Customer(newProfile.getFirstName(), newProfile.getLastName(), email);
        }
        return new Customer("", "", email);
    }

    public Customer adaptProfileToFacebook(Profile newProfile, String email, String userId) {
        if (newProfile != null) {
            return new Customer(newProfile.getFirstName(), newProfile.getLastName(), email);
        }
        return new Customer("", "", email);
    }


    /**
     * The account must be non-null, since its getters are called without a check.
     */
    public Customer adaptAccountToUser(GoogleSignInAccount googleSignInAccount) {
        return new Customer(googleSignInAccount.getGivenName(), googleSignInAccount.getFamilyName(), googleSignInAccount.getEmail());
    }
}
