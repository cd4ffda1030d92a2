package com.melmetia.alpha.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import com.google.gson.Gson
import com.melmetia.alpha.applicationContext
import com.melmetia.alpha.clientId
import com.melmetia.alpha.data.AddressModel
import com.melmetia.alpha.data.ApiMelmetia
import com.melmetia.alpha.data.BUSES_URL
import com.melmetia.alpha.data.BillResponse
import com.melmetia.alpha.data.ContractResponse
import com.melmetia.alpha.data.CopyPassRequestModel
import com.melmetia.alpha.data.CreateIssueModel
import com.melmetia.alpha.data.CreatePassRequestModel
import com.melmetia.alpha.data.InfoResponse
import com.melmetia.alpha.data.Issue
import com.melmetia.alpha.data.NewsModel
import com.melmetia.alpha.data.NewsPageModel
import com.melmetia.alpha.data.NewsRequestModel
import com.melmetia.alpha.data.PassModel
import com.melmetia.alpha.data.PayBillRequestModel
import com.melmetia.alpha.data.PayBillResponse
import com.melmetia.alpha.data.Payment
import com.melmetia.alpha.data.RegistrationModel
import com.melmetia.alpha.data.Schedule
import com.melmetia.alpha.receiver.unscheduleAlarm
import com.melmetia.alpha.task.PASS_COUNT_TASK
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.InputStream
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Credentials
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.Source
import okio.source
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Wraps one OkHttp client and its Retrofit service for the whole app. Most read calls go through
 * wrapForApp, which re-runs a request after a token refresh and then applies setupThreads. The
 * session lives in shared preferences (login, password, token) plus the in-memory state field.
 */
class ApiController {
    val api: ApiMelmetia
    private val retrofit: Retrofit
    private val client: OkHttpClient
    /**
     * Starts at minus the validity window, and logout puts it back to that same value.
     */
    private var protectedTokenUpdateTime: Long = -PROTECTED_TOKEN_VALID_TIME
    /**
     * Volatile because updateToken writes it inside the token request's success callback, which
     * need not run on the thread that later reads it through hasUser.
     */
    @Volatile
    var state: State = State.REGISTRATION

    init {
        val cacheDir = applicationContext.cacheDir
        client = OkHttpClient.Builder().apply {
            // The response cache sits in the app cache directory and is capped at CACHE_SIZE
            // bytes.
            cache(Cache(cacheDir, CACHE_SIZE))
            writeTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            // As a network interceptor, ErrorInterceptor sees only responses that come from the
            // network, not ones served from the cache.
            addNetworkInterceptor(ErrorInterceptor())
        }.build()
        retrofit = Retrofit.Builder().apply {
            // When the system property is set it replaces the built-in base URL; busesSingle
            // chooses its URL the same way.
            baseUrl(System.getProperty("melmetia.baseUrl") ?: BASE_URL)
            client(client)
            addConverterFactory(GsonConverterFactory.create())
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }.build()
        api = retrofit.create(ApiMelmetia::class.java)
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun isLoginAndPassEntered(): Boolean {
        val login = getSharedPreferences(applicationContext).getString(KEY_LOGIN, "")
        val pass = getSharedPreferences(applicationContext).getString(KEY_PASS, "")
        // Missing keys default to "", so cleared credentials count as not entered, and so do
        // blank, whitespace-only values.
        return (!login.isNullOrBlank() && !pass.isNullOrBlank())
    }

    fun login(phoneNumber: String, password: String): Completable {
        // Credentials are stored before the token request because updateToken reads them back from
        // preferences rather than taking them as arguments.
        getSharedPreferences(applicationContext).edit()
                .putString(KEY_LOGIN, phoneNumber)
                .putString(KEY_PASS, password)
                .apply()
        // Every pending call on the shared client is dropped and the state is reset, so nothing
        // counts as registered until the new token arrives.
        cancelAll()
        state = State.REGISTRATION

        return updateToken().doOnComplete {
            // The global data update runs only after updateToken has stored the token and set
            // REGISTERED.
            dataUpdateProcessor.doGlobalUpdate()
        }
    }

    fun checkLogin(phoneNumber: String): Completable {
        val registrationModel = RegistrationModel().apply {
            userName = phoneNumber
            deviceId = clientId
        }
        cancelAll()
        state = State.REGISTRATION
        // Returned as is, without wrapForApp, so there is no token retry and no thread setup; the
        // caller subscribes on its own threads.
        return api.canLogin(registrationModel)
    }

    fun logout() {
        // The empty strings written below are what isLoginAndPassEntered reads as no credentials.
        state = State.REGISTRATION
        getSharedPreferences(applicationContext).edit()
                .putString(KEY_LOGIN, "")
                .putString(KEY_PASS, "")
                .putString(KEY_TOKEN, "")
                .apply()
        protectedTokenUpdateTime = -PROTECTED_TOKEN_VALID_TIME
        unscheduleAlarm(applicationContext)
        // Alarms and cached processor data are cleared as well, so background pass-count work
        // stops with the session.
        dataUpdateProcessor.clearAll()
    }

    fun updateToken(): Completable {
        val login = getSharedPreferences(applicationContext).getString(KEY_LOGIN, "") ?: ""
        val pass = getSharedPreferences(applicationContext).getString(KEY_PASS, "") ?: ""

        val headers = mapOf("Authorization" to Credentials.basic(login, pass))

        // Nothing is sent until the Completable is subscribed. On success the token is saved, then
        // the state becomes REGISTERED, then completion is signalled, so doOnComplete handlers
        // already find the new token in preferences.
        return Completable.create { comp ->
            api.updateToken(headers, "password", login, pass).subscribe({
                getSharedPreferences(applicationContext).edit()
                        .putString(KEY_TOKEN, it.token)
                        .apply()
                state = State.REGISTERED
                comp.onComplete()
            }, {
                comp.onError(it)
            })
        }
    }

    fun cancelAll() {
        // Cancels every queued and running call on this client, whatever feature started it.
        client.dispatcher.cancelAll()
    }

    fun hasUser(): Boolean {
        // Reflects only the in-memory state, which is REGISTRATION for each new controller until a
        // token request succeeds.
        return state == State.REGISTERED
    }

    fun newsSingle(page: Int, size: Int): Single<NewsPageModel> {
        val req = NewsRequestModel().apply {
            this.page = page
            this.size = size
        }
        return wrapForApp(
                factoryWrapper {
                    // Headers are built inside the factory, so each new subscription, including
                    // the repeat after a token refresh, sends the token stored at that moment.
                    api.getNews(bearerHeadersMap, req)
                }
        )
    }

    fun oneNewsSingle(eventId: String): Single<NewsModel> {
        return wrapForApp(
                factoryWrapper {
                    api.getOneNews(bearerHeadersMap, eventId)
                }
        )
    }

    fun busesSingle(): Single<Schedule> {
        return wrapForApp(factoryWrapper { api.getBuses(System.getProperty("melmetia.busesUrl") ?: BUSES_URL, bearerHeadersMap) })
    }

    fun infoSingle(): Single<InfoResponse> {
        return wrapForApp(factoryWrapper { api.getInfo(bearerHeadersMap) })
    }

    fun passesSingle(): Single<Array<PassModel>> {
        return wrapForApp(
                factoryWrapper {
                    // Besides returning the passes, this updates the pass-count task with the
                    // number not completed, e.g. 5 passes with 2 completed gives 3. The !! needs
                    // that task's data to exist; if it is missing, the Single ends in an error.
                    api.getPasses(bearerHeadersMap).doOnSuccess {
                        with(dataUpdateProcessor.getData(PASS_COUNT_TASK)!!) {
                            currentValue = it.filter { !it.completed }.count()
                        }
                    }
                }
        )
    }

    fun passesCountSingle(): Single<Int> {
        return wrapForApp(
                factoryWrapper { api.getPassesCount(bearerHeadersMap).map { it.count } }
        ).onErrorReturn {
            Log.e("API", it.toString())
            // A failed request keeps the count already known.
            dataUpdateProcessor.getData(PASS_COUNT_TASK)?.currentValue ?: 0
        }
    }

    /**
     * Used only inside createPassCompletable, which sets up threads itself; here there is no token
     * retry and no setupThreads.
     */
    private fun addressesSingle(): Single<Array<AddressModel>> {
        return factoryWrapper { api.getAddresses(bearerHeadersMap) }
    }

    fun addressesAllSingle(): Single<Array<AddressModel>> {
        return wrapForApp(
                factoryWrapper { api.getAddresses(bearerHeadersMap) }
        )
    }

    fun contractsSingle(codeAgent: String): Single<ContractResponse> {
        return wrapForApp(
                factoryWrapper { api.getContracts(bearerHeadersMap, codeAgent) }
        )
    }

    fun billsSingle(codeAgent: String): Single<BillResponse> {
        return wrapForApp(
                factoryWrapper { api.getBills(bearerHeadersMap, codeAgent) }
        )
    }

    fun paymentsHistorySingle(contractCode: String): Single<Array<Payment>> {
        return wrapForApp(
                factoryWrapper { api.getPaymentsHistory(bearerHeadersMap, contractCode) }
        )
    }

    fun payBill(amount: BigDecimal, description: String, token: String): Single<PayBillResponse> {
        // Payment calls go straight to the api, with no token retry and no setupThreads, so the
        // caller picks the threads.
        val model = PayBillRequestModel(amount, description, token)
        return api.payBill(bearerHeadersMap, model)
    }

    fun checkStatus(paymentId: String): Single<PayBillResponse> {
        return api.checkStatusBill(bearerHeadersMap, paymentId)
    }

    fun createPassCompletable(type: Int, text: String): Completable {
        // Reads the addresses, takes the first one's id as the flat, creates the pass for it, and
        // bumps the local pass count only once all of that completes.
        return (
                factoryCompletableWrapper {
                    Completable.create { emitter ->
                        getFirstFlatSingle().subscribe({
                            createPassCompletable(it, type, text).subscribe({
                                emitter.onComplete()
                            }, {
                                emitter.onError(it)
                            })
                        }, {
                            emitter.onError(it)
                        })
                    }.doOnComplete {
                        incrementPassesCount()
                    }
                }
        ).setupThreads()
    }

    private fun incrementPassesCount() {
        // Keeps the cached count in step with a newly created or copied pass without fetching it
        // again; does nothing when the task has no data.
        with(dataUpdateProcessor.getData(PASS_COUNT_TASK)) {
            if (this != null) {
                currentValue++
            }
        }

    }

    private fun getFirstFlatSingle(): Single<Int> {
        // On an empty address array, first() throws inside map, so the pass is never created and
        // the error reaches the caller.
        return addressesSingle().map { it.first().id }
    }

    private fun createPassCompletable(flat: Int, type: Int, key: String): Completable {
        val model = CreatePassRequestModel().apply {
            kvId = flat
            this.type = type
            data = key
        }
        return Completable.create { emitter ->
            factoryWrapper { api.createPass(bearerHeadersMap, model) }.subscribe({
                // Even a successful HTTP call can carry a failure code in its body; any value
                // other than 200 becomes an error with the server's message.
                if (it.code == 200) {
                    emitter.onComplete()
                } else {
                    emitter.onError(Exception(it.message))
                }
            }, {
                emitter.onError(it)
            })
        }
    }


    fun copyPassCompletable(id: Int): Completable {
        val model = CopyPassRequestModel().apply {
            this.id = id
        }

        return (
                factoryCompletableWrapper {
                    Completable.create { emitter ->
                        api.copyPass(bearerHeadersMap, model).subscribe({
                            // The copy response reports its status in err and msg instead of code
                            // and message.
                            if (it.err == 200) {
                                emitter.onComplete()
                            } else {
                                emitter.onError(Exception(it.msg))
                            }
                        }, {
                            emitter.onError(it)
                        })
                    }.doOnComplete {
                        incrementPassesCount()
                    }
                }
        ).setupThreads()
    }

    /**
     * A getter, not a stored value: the token is read from preferences on every access.
     */
    private val bearerHeadersMap: Map<String, String>
        get() = mapOf("Authorization" to "Bearer " + getSharedPreferences(applicationContext).getString(KEY_TOKEN, ""))

    private inline fun factoryCompletableWrapper(crossinline factory: () -> Completable): Completable {
        // factory() is called only when the result is subscribed, and each subscription calls it
        // again.
        return Completable.create { emitter ->
            factory().subscribe({
                emitter.onComplete()
            }, {
                emitter.onError(it)
            })
        }
    }

    private inline fun <T> factoryWrapper(crossinline factory: () -> Single<T>): Single<T> {
        // Delaying factory() until subscription is what lets processAutoUpdateSingle subscribe
        // again and get a fresh request carrying the refreshed token in its headers.
        return Single.create { emitter ->
            factory().subscribe({
                emitter.onSuccess(it)
            }, {
                emitter.onError(it)
            })
        }

    }

    private fun <T> wrapForApp(single: Single<T>): Single<T> {
        // Token handling wraps the bare request first, so a retried request still passes through
        // setupThreads only once, at the outer level.
        return autoUpdateTokenWrapper(single).setupThreads()
    }

    private fun <T> autoUpdateTokenWrapper(request: Single<T>): Single<T> {
        return Single.create { emitter ->
            processAutoUpdateSingle(emitter, request)
        }
    }

    // Retries the request after refreshing the token when the server reports it as expired
    private fun <T> processAutoUpdateSingle(emitter: SingleEmitter<T>, originalSingle: Single<T>) {
        // For example: the request fails with 401 "Token expired", updateToken succeeds, and the
        // same Single is subscribed again with the new token and succeeds. This recurses on each
        // such error; any other error, or a failed refresh, ends the emitter.
        originalSingle.subscribe({
            emitter.onSuccess(it)
        }, {
            if (isWrongTokenError(it)) {
                updateToken().subscribe({
                    processAutoUpdateSingle(emitter, originalSingle)
                }, {
                    emitter.onError(it)
                })
            } else {
                emitter.onError(it)
            }
        })
    }

    private fun isWrongTokenError(error: Throwable): Boolean {
        // Only a 401 whose error body contains "expired", in any letter case, counts; other 401s,
        // other codes, a missing body and non-HTTP errors return false. string() reads the error
        // body here.
        return error is HttpException && error.code() == 401 && error.response()?.errorBody()?.string()?.contains("expired", true) ?: false
    }

    fun createIssue(description: String, date: Long, lat: Double?, lon: Double?, imageUri: Uri?, status: String): Completable {
        val issue = CreateIssueModel().apply {
            this.date = date
            // A null coordinate is sent as an empty string.
            this.lat = lat?.toString() ?: ""
            this.lon = lon?.toString() ?: ""
            this.problemDescription = description
            this.status = status
        }

        return if (imageUri != null) {
            val inStream = applicationContext.contentResolver.openInputStream(imageUri)
            // When openInputStream returns null, the !! throws right here, before any Completable
            // exists. requestBodyFromStream closes the stream once it has written it.
            val requestFile = requestBodyFromStream("multipart/form-data".toMediaTypeOrNull(), inStream!!)
            val ext = getExtension(imageUri)
            // The part is named "files" and its file name is the client id, the current time in
            // milliseconds and the extension, e.g. "<clientId>_1700000000000.png".
            val body = MultipartBody.Part.createFormData("files", "${clientId}_${System.currentTimeMillis()}.$ext", requestFile)
            api.createIssue(bearerHeadersMap, issue, body)
        } else {
            api.createIssue(bearerHeadersMap, issue)
        }
    }

    fun createSosMessage(description: String, date: Long, lat: String, lon: String): Completable {
        val issue = CreateIssueModel().apply {
            this.date = date
            this.lat = lat
            this.lon = lon
            this.problemDescription = description
        }

        // The model is turned into a JSON string here and sent that way, not as an object; status
        // is left unset for SOS messages.
        val json = Gson().toJson(issue)

        return api.createSos(bearerHeadersMap, json)
    }

    /**
     * Both Firebase calls return the api's own type unchanged, with no token retry or thread
     * setup.
     */
    fun registerFirebaseToken(token: String) = api.registerFirebaseToken(bearerHeadersMap, token)

    fun deleteFirebaseToken() = api.deleteFirebaseToken(bearerHeadersMap)


    private fun getExtension(uri: Uri): String {
        // For example image/png maps to "png"; a null MIME type, or one MimeTypeMap does not know,
        // falls back to "jpg".
        val mimeType = applicationContext.contentResolver.getType(uri)
        return mimeType?.let {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
        } ?: "jpg"
    }

    fun issuesSingle(): Single<Array<Issue>> {
        return wrapForApp(
                factoryWrapper {
                    api.getIssues(bearerHeadersMap)
                }
        )
    }

    enum class State {
        REGISTRATION, REGISTERED
    }
}

/**
 * Process-wide instance, created only by initApi.
 */
private var _apiController: ApiController? = null

fun initApi() {
    // The constructor reads applicationContext.cacheDir, so applicationContext must be set before
    // this is called.
    _apiController = ApiController()
}

val apiController: ApiController
    get() = _apiController!!

const val BASE_URL = "http://203.0.113.10:7888/"
const val TEST_BASE_URL = "http://203.0.113.10:6888/"

const val KEY_LOGIN = "login"
const val KEY_PASS = "pass"
const val KEY_TOKEN = "token"

/**
 * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
 */
const val PROTECTED_TOKEN_VALID_TIME = 10 * 60 * 1000L
/**
 * 5 × 1024 × 1024 = 5242880 bytes.
 */
const val CACHE_SIZE = 5 * 1024 * 1024L

internal fun requestBodyFromStream(mediaType: MediaType?, inputStream: InputStream): RequestBody {
    // Streams the input without buffering it. writeTo reads the stream to its end and closes it,
    // so the body can be written out only once.
    return object : RequestBody() {
        override fun contentType(): MediaType? {
            return mediaType
        }

        // available() is not the stream's size, so the length is left unknown and the body is
        // sent chunked.
        override fun contentLength(): Long {
            return -1
        }

        override fun writeTo(sink: BufferedSink) {
            var source: Source? = null
            try {
                source = inputStream.source()
                // Copies the whole source into the request sink.
                sink.writeAll(source!!)
            } catch (e: Exception) {
                e.printStackTrace()
                // The error is logged and then rethrown so that OkHttp fails the call instead of
                // sending a partial body as complete.
                throw e
            } finally {
                if (source != null) {
                    // Runs on both success and failure; closeQuietly ignores any error while
                    // closing.
                    source.closeQuietly()
                }
            }
        }
    }
}
