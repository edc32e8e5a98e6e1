package com.galnodor.services;

import androidx.annotation.NonNull;

import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * File service
 */
public interface FileService {
    /**
     * Fetch a file.
     *
     * @param fileName the URL of the file
     * @return a fetched file
     */
    @GET
    @NonNull
    Call<ResponseBody> fetchFile(@Url @NonNull String fileName);
}
