/*
 * Retrofit interface whose methods take the full URL for each call through @Url rather than a
 * relative path. Every method except downloadRange returns the body as a Gson JsonElement wrapped
 * in an RxJava Observable. Headers, query parameters and form fields are passed as maps, so
 * callers build each request at run time.
 */
package app.network.api;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @POST
    Observable<JsonElement> postBody(@Url String host,@Body RequestBody body);

    @POST
    Observable<JsonElement> postBodyWithHeaders(@Url String host,@Body RequestBody body,@HeaderMap Map<String,Object> headers);

    @POST
    Observable<JsonElement> postWithHeaders(@Url String host, @Body RequestBody body, @HeaderMap Map<String,Object> headers);

    @GET
    Observable<JsonElement> getWithQuery(@Url String host, @QueryMap Map<String,Object> map, @HeaderMap Map<String,Object> headers);

    @DELETE
    Observable<JsonElement> deleteWithQuery(@Url String host,@QueryMap Map<String,Object> map,@HeaderMap Map<String,Object> headers);

    @Streaming
    @GET
    Observable<ResponseBody> downloadRange(@Header("RANGE") String range, @Url String host);

    @Multipart
    @POST
    Observable<JsonElement> uploadParts(@Url String host,@Part List<MultipartBody.Part> part);

    @Multipart
    @POST
    Observable<JsonElement> uploadMultipart(@Url String host, @PartMap Map<String,Object> params, @HeaderMap Map<String,Object> headers, @Part List<MultipartBody.Part> part);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postForm(@Url String host, @FieldMap Map<String,Object> fields, @HeaderMap Map<String,Object> headers);

    @FormUrlEncoded
    @PUT
    Observable<JsonElement> putForm(@Url String host, @FieldMap Map<String,Object> fields, @HeaderMap Map<String,Object> headers);
}
