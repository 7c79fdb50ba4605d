package app.network.api;

import com.google.gson.JsonElement;

import j.a.w;

import java.util.List;
import java.util.Map;

import m.c0;
import m.e0;
import m.y;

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
    w<JsonElement> postBody(@Url String host,@Body c0 body);

    @POST
    w<JsonElement> postBodyWithHeaders(@Url String host,@Body c0 body,@HeaderMap Map<String,Object> headers);

    @POST
    w<JsonElement> postWithHeaders(@Url String host, @Body c0 body, @HeaderMap Map<String,Object> headers);

    @GET
    w<JsonElement> getWithQuery(@Url String host, @QueryMap Map<String,Object> map, @HeaderMap Map<String,Object> headers);

    @DELETE
    w<JsonElement> deleteWithQuery(@Url String host,@QueryMap Map<String,Object> map,@HeaderMap Map<String,Object> headers);

    @Streaming
    @GET
    w<e0> downloadRange(@Header("RANGE") String range, @Url String host);

    @Multipart
    @POST
    w<JsonElement> uploadParts(@Url String host,@Part List<y.b> part);

    /**
     * PartMap entries become named parts alongside the listed parts, and the headers apply to the
     * whole request.
     */
    @Multipart
    @POST
    w<JsonElement> uploadMultipart(@Url String host, @PartMap Map<String,Object> params, @HeaderMap Map<String,Object> headers, @Part List<y.b> part);

    @FormUrlEncoded
    @POST
    w<JsonElement> postForm(@Url String host, @FieldMap Map<String,Object> fields, @HeaderMap Map<String,Object> headers);

    @FormUrlEncoded
    @PUT
    w<JsonElement> putForm(@Url String host, @FieldMap Map<String,Object> fields, @HeaderMap Map<String,Object> headers);
}
