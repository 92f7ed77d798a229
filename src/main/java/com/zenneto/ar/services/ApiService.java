/*
 * Retrofit builds the implementation from these annotations: each method POSTs its argument as a
 * JSON body to a path relative to the base URL and returns a Call that the caller runs or
 * enqueues. trackLog reuses ResponseRegister as its answer type.
 */
package com.zenneto.ar.services;

import com.zenneto.ar.model.RequestLogin;
import com.zenneto.ar.model.RequestRegister;
import com.zenneto.ar.model.RequestTrackLog;
import com.zenneto.ar.model.ResponseLogin;
import com.zenneto.ar.model.ResponseRegister;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's API: customer login, registration and location track log.
 */
public interface ApiService {

    @POST("Customer/Login")
    Call<ResponseLogin> login(@Body RequestLogin requestLogin);

    @POST("Customer/Register")
    Call<ResponseRegister> register(@Body RequestRegister requestRegister);

    @POST("Customer/TrackLog")
    Call<ResponseRegister> trackLog(@Body RequestTrackLog requestTrackLog);
}
