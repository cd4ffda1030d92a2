package com.melmetia.alpha

import android.os.Looper
import com.melmetia.alpha.stubs.server.StubServer
import com.melmetia.alpha.utils.apiController
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * Base of the tests: the server replacement from stubs/ runs on a loopback port for each test
 * class, and the app's settings point at it before Robolectric creates App.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class ServerTest {

    companion object {
        const val OWNER = "79161234567"
        const val TENANT = "79037654321"
        const val LIMITED = "79250001122"

        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer("stubs/seed.json").start()
            System.setProperty("melmetia.baseUrl", server.baseUrl)
            System.setProperty("melmetia.busesUrl", server.busesUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /** Runs the main looper until [done] holds, as the device would while the network answers. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Runs [block]; gives the errors that no handler of the app took (RxJava's last resort). */
    fun unhandledErrors(block: () -> Unit): List<Throwable> {
        val errors = CopyOnWriteArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            block()
        } finally {
            RxJavaPlugins.reset()
        }
        return errors
    }

    /** The phone's SMS app sending [text] from [phone], as the phone network hands it to the server. */
    fun sendSms(phone: String, text: String) {
        val body = FormBody.Builder().add("from", phone).add("to", server.state.smsNumber).add("text", text).build()
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "sms").post(body).build()).execute().close()
    }

    /** A session for [phone] through the app's own login, after its SMS reached the server. */
    fun signIn(phone: String = OWNER) {
        sendSms(phone, "Код для авторизации 4242auth")
        apiController.login(phone, "4242").blockingAwait()
    }
}
