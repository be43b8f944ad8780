/*
 * Retrofit contract for a multipart upload of a text part named bugID plus any number of file
 * parts. The reply is an envelope of strings that DefaultTransformer can unwrap.
 */
package com.melronix.upload;

import com.melronix.net.base.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi {

    @Multipart
    @POST("/bughunter/upload")
    Observable<HttpResponse<List<String>>> uploadFiles(@Part("bugID") RequestBody description,
                                                        @Part List<MultipartBody.Part> files);
}
