/*
 * Keeps the signed-in Customer as a JSON string, plus two "true"/"false" flags, through the
 * putString and getString inherited from DataStorage. The user check holds only when its flag
 * reads "true" and the stored JSON decodes to a non-null Customer. The session check needs its own
 * flag and the user check as well, so setActiveSessionCache counts only after
 * storeUserProfileInCache. One shared instance is made on the first getInstance call.
 */
package com.zenneto.ar.user.storage;

import android.content.SharedPreferences;

import com.zenneto.ar.model.Customer;
import com.zenneto.ar.utils.JSONUtils;
import com.zenneto.ar.utils.storage.DataStorage;

public class UserDataStorage extends DataStorage {
    private static final String IS_USER_IN_CACHE = "IS_USER_IN_CACHE";
    private static final String IS_SESSION_ACTIVE_CACHE = "IS_SESSION_ACTIVE_CACHE";
    private static final String USER_PROFILE_CACHE = "USER_PROFILE_CACHE";

 

    public void storeUserProfileInCache(Customer customer) {
        storeUserProfileInCache(JSONUtils.toJsonString(customer));
    }

    private void storeUserProfileInCache(String storagedUser) {
        putString(IS_USER_IN_CACHE, "true");
        putString(USER_PROFILE_CACHE, storagedUser);
    }

    public void setActiveSessionCache() {
        putString(IS_SESSION_ACTIVE_CACHE, "true");
    }

    public Customer getUserProfileFromCache() {
        return JSONUtils.fromJSONString(getString(USER_PROFILE_CACHE), Customer.class);
    }

    public Boolean isUerInCache() {
        // Boolean.parseBoolean gives false for null or any text other than "true" in any letter
        // case.
        return Boolean.parseBoolean(getString(IS_USER_IN_CACHE)) && getUserProfileFromCache() != null;
    }

    public Boolean isSessionActive() {
        return Boolean.parseBoolean(getString(IS_SESSION_ACTIVE_CACHE)) && isUerInCache();
    }

    public void clearCache() {
        putString(IS_USER_IN_CACHE, "false");
        putString(IS_SESSION_ACTIVE_CACHE, "false");
        putString(USER_PROFILE_CACHE, "");
    }

    private static UserDataStorage instance;

    private UserDataStorage(SharedPreferences sharedPreferences) {
        setSharedPreferences(sharedPreferences);
    }

    public static UserDataStorage getInstance(SharedPreferences prefsStorage){
        // Only the SharedPreferences from the first call is used; arguments to later calls are
        // ignored once the instance exists.
        if (instance == null) {
            instance = new UserDataStorage(prefsStorage);
        }
        return instance;
    }
}
