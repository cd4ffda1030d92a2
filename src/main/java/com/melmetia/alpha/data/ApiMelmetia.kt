/*
 * Declares the Retrofit endpoints the app calls through RxJava. A Single delivers a parsed body,
 * and a Completable only signals success or an error. Every call except canLogin takes a header
 * map, so callers supply auth and other headers on each request. Paths without a leading slash
 * resolve under the base URL's path, while those starting with "/" replace that path from the host
 * root.
 */
package com.melmetia.alpha.data

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Absolute schedule endpoint on a separate host, meant to be passed as the url argument of
 * getBuses.
 */
const val BUSES_URL = "https://village-portal.example/scripts/mobile.raspisanie2.php"

interface ApiMelmetia {
    //pass
    @POST("v2/oauth2/alpha/passes")
    fun getPasses(@HeaderMap headers: Map<String, String>): Single<Array<PassModel>>

    @POST("v2/oauth2/alpha/passesCount")
    fun getPassesCount(@HeaderMap headers: Map<String, String>): Single<PassCountModel>

    @POST("v2/oauth2/alpha/createPass")
    fun createPass(
        @HeaderMap headers: Map<String, String>,
        @Body request: CreatePassRequestModel
    ): Single<CreatePassModel>

    @POST("v2/oauth2/alpha/copyPass")
    fun copyPass(
        @HeaderMap headers: Map<String, String>,
        @Body request: CopyPassRequestModel
    ): Single<CopyPassModel>

    //issues
    @POST("v2/oauth2/alpha/issues")
    fun getIssues(@HeaderMap headers: Map<String, String>): Single<Array<Issue>>

    /**
     * Sends only the registration body, with no header map; completion alone reports success.
     */
    @POST("v2/alpha/canLogin")
    fun canLogin(@Body registrationModel: RegistrationModel): Completable

    /**
     * The parameters string travels in the query string rather than a body, and Retrofit
     * URL-encodes it.
     */
    @POST("v3/oauth2/alpha/createIssue")
    fun createSos(
        @HeaderMap headers: Map<String, String>,
        @Query("parameters") parameters: String
    ): Completable

    /**
     * Multipart form: the model becomes a part named parameters, serialized by the converter
     * Retrofit is configured with.
     */
    @Multipart
    @POST("v2/oauth2/alpha/createIssue")
    fun createIssue(
        @HeaderMap headers: Map<String, String>,
        @Part("parameters") description: CreateIssueModel
    ): Completable

    /**
     * Same endpoint as the overload above with an extra file part; callers pick the overload by
     * whether an attachment exists.
     */
    @Multipart
    @POST("v2/oauth2/alpha/createIssue")
    fun createIssue(
        @HeaderMap headers: Map<String, String>,
        @Part("parameters") description: CreateIssueModel,
        @Part file: MultipartBody.Part
    ): Completable

    /**
     * Form-encoded token request sending grant_type, username and password as fields.
     */
    @FormUrlEncoded
    @POST("v2/oauth/token")
    fun updateToken(
        @HeaderMap headers: Map<String, String>,
        @Field("grant_type") type: String,
        @Field("username") login: String,
        @Field("password") password: String
    ): Single<TokenModel>

    @GET("/v3/oauth2/alpha/contracts/{contract}")
    fun getContracts(
        @HeaderMap headers: Map<String, String>,
        @Path("contract") contract: String
    ): Single<ContractResponse>

    /**
     * The contract code fills the path segment, which Retrofit encodes before sending.
     */
    @GET("/v3/oauth2/alpha/contractPaymentsHistory/{contractCode}")
    fun getPaymentsHistory(
        @HeaderMap headers: Map<String, String>,
        @Path("contractCode") contractCode: String
    ): Single<Array<Payment>>

    @GET("/v3/oauth2/alpha/contractBills/{contractCode}")
    fun getBills(
        @HeaderMap headers: Map<String, String>,
        @Path("contractCode") contractCode: String
    ): Single<BillResponse>

    @GET("/v3/alpha/info/contacts")
    fun getInfo(
        @HeaderMap headers: Map<String, String>
    ): Single<InfoResponse>

    @POST("/v3/oauth2/alpha/payBill")
    fun payBill(
        @HeaderMap headers: Map<String, String>,
        @Body info: PayBillRequestModel
    ): Single<PayBillResponse>

    /**
     * Carries only a path parameter, so this POST sends no body.
     */
    @POST("/v3/oauth2/alpha/getStatusBill/{paymentId}")
    fun checkStatusBill(
        @HeaderMap headers: Map<String, String>,
        @Path("paymentId") paymentId: String
    ): Single<PayBillResponse>

    /**
     * os defaults to "droid" when a Kotlin caller omits it.
     */
    @POST("v3/oauth2/alpha/addresses")
    fun getAddresses(
        @HeaderMap headers: Map<String, String>,
        @Query("os") os: String = "droid"
    ): Single<Array<AddressModel>>

    /**
     * An absolute URL (BUSES_URL unless set) bypasses the base URL, so this request goes to another host.
     */
    @GET
    fun getBuses(@Url url: String, @HeaderMap headers: Map<String, String>): Single<Schedule>

    @GET("/v2/oauth2/alpha/events/{eventId}")
    fun getOneNews(
        @HeaderMap headers: Map<String, String>,
        @Path("eventId") id: String
    ): Single<NewsModel>

    @POST("/v3/oauth2/alpha/deleteFirebase")
    fun deleteFirebaseToken(
        @HeaderMap headers: Map<String, String>
    ): Completable

    @POST("v3/oauth2/alpha/events")
    fun getNews(
        @HeaderMap headers: Map<String, String>,
        @Body newsRequestModel: NewsRequestModel
    ): Single<NewsPageModel>

    /**
     * The token is sent as a path segment, not in the body.
     */
    @POST("v3/oauth2/alpha/registerFirebase/{token}")
    fun registerFirebaseToken(
        @HeaderMap headers: Map<String, String>,
        @Path("token") token: String
    ): Completable
}
