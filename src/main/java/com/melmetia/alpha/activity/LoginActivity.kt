/*
 * Drives a phone-number login screen. Digits typed into the phone field become the shared
 * controller's login, and a button asks the server whether that number may log in. On approval,
 * the user sends an SMS carrying a random code through another app. The screen then polls the
 * controller every five seconds to log in with the number and code until it reports success, and
 * then opens the main screen. State reaches the screen through a subscription held between onStart
 * and onStop, and the controller lives in a top-level variable so it outlives recreation of the
 * screen.
 */
package com.melmetia.alpha.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.melmetia.alpha.R
import com.melmetia.alpha.databinding.LoginBinding
import com.melmetia.alpha.utils.Settings
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.getCharSequence
import com.melmetia.alpha.utils.hideKeyboard
import com.melmetia.alpha.utils.setupThreads
import io.reactivex.disposables.Disposable
import java.security.SecureRandom

/**
 * Kept outside the activity so the flow's state and pending code survive recreation; onCreate
 * builds one only when none exists, and onDestroy drops it only when the screen is finishing.
 */
var loginController: LoginController? = null

class LoginActivity : AppCompatActivity() {

    /**
     * Matches each non-digit, so spaces, brackets, dashes and other formatting are stripped from
     * the typed number.
     */
    val re = "[^\\d]".toRegex()

    private lateinit var textPhone: EditText
    lateinit private var progressBar: ProgressBar
    lateinit private var binding: LoginBinding
    private var disposable: Disposable? = null
    var handler:Handler? = null
    /**
     * Set after the SMS screen returns so the onResume that follows does not start a second
     * polling handler beside the one onActivityResult started; onPause clears it.
     */
    private var isNotRunHandler = false

    companion object {
        const val TIME_FOR_CHECK_ID: Long = 5000
        const val REQUEST_CODE_SEND_SMS: Int = 591
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        if (loginController == null) {
            loginController = LoginController()
        }

        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        textPhone = findViewById(R.id.editTextPhone)
        progressBar = findViewById(R.id.progressBar)

        // The keyboard's Next action submits the number like the button does; other actions fall
        // through to default handling.
        textPhone.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                tryRegister()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        val filter = InputFilter{
            source: CharSequence,sourceStart: Int, sourceEnd: Int,
            dest:Spanned, destStart: Int, destEnd: Int ->
            return@InputFilter getCharSequence(source,dest,destEnd)
        }
        // Replaces any filters already set on the field with this single one.
        textPhone.filters = arrayOf<InputFilter>(filter)

        textPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: typing 912 345-67-89 gives 9123456789, so login becomes 79123456789,
                // eleven characters, which tryRegister accepts. Each change goes through the
                // controller's login setter, which cancels requests and resets the state when the
                // value differs.
                val clearString = s.toString().replace(re,"")
                loginController?.login = "7"+clearString
            }
        })

        binding.bEnter.setOnClickListener {
            // Outside ENTERING_LOGIN the button acts as cancel: it drops all pending requests,
            // returns to number entry and re-enables the field.
            if (loginController?.state == LoginController.State.ENTERING_LOGIN) {
                tryRegister()
            } else {
                apiController.cancelAll()
                loginController?.state = LoginController.State.ENTERING_LOGIN
                setCanLoginUI()
            }
        }
    }

    private fun setupAuthorizeHandler() {
        handler = Handler()

        // The first run happens at once; each run re-posts itself after five seconds only while
        // the state stays AUTHORIZATION, so reaching AUTHORIZED or any other state ends the loop.
        handler!!.post(object : Runnable {
            override fun run() {
                if (loginController?.state == LoginController.State.AUTHORIZATION) {
                    loginController?.authorize()
                    handler?.postDelayed(this, TIME_FOR_CHECK_ID)
                }
            }
        })
    }

    //onResume, onPause - используем консистентно что бы не дублировать хендлер. Раз в 5 сек проверяем авторизовались ли мы или продолжаем ждать.
    override fun onResume() {
        super.onResume()
        if (loginController?.state == LoginController.State.AUTHORIZATION && !isNotRunHandler) setupAuthorizeHandler()
    }

    override fun onPause() {
        super.onPause()
        isNotRunHandler = false
        // Stops the polling loop while the screen is not in the foreground; onResume restarts it
        // if authorization is still pending.
        handler?.removeCallbacksAndMessages(null)
    }

    private fun tryRegister() {
        // Requires exactly the 7 prefix plus ten digits; any other length only shows a toast.
        if (loginController?.login?.length == 11) {
            hideKeyboard(this)
            loginController?.canLogin()
        } else {
            Toast.makeText(this, getString(R.string.number_incorrect), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showAlertSendSms() {
       AlertDialog.Builder(this)
           .setMessage(getString(R.string.need_send_sms))
           .setPositiveButton(getString(R.string.feedback_send)) { di, _ ->
               setCanLoginUI(false)
               startSendSms()
               di.dismiss()
           }
           .setNegativeButton(getString(android.R.string.cancel)) { di, _ ->
               loginController?.state = LoginController.State.ENTERING_LOGIN
               di.dismiss()
           }
           .setOnCancelListener { loginController?.state = LoginController.State.ENTERING_LOGIN }
           .show()
    }

    private fun setCanLoginUI(isEnable: Boolean = true) {
        binding.bEnter.setText(if (isEnable) R.string.enter else android.R.string.cancel)
        binding.editTextPhone.isEnabled = isEnable
    }

    private fun startSendSms() {
        val smsIntent = Intent()

        smsIntent.action = Intent.ACTION_SENDTO

        smsIntent.data = Uri.parse("smsto:" + "+70000000000")
        smsIntent.putExtra("sms_body", getSmsText())

        // If no app handles the smsto intent, nothing is launched and the state is left unchanged.
        if (smsIntent.resolveActivity(packageManager) != null) {
            // The SMS is on its way, so the screen no longer asks for it when it starts again.
            loginController?.state = LoginController.State.AUTHORIZATION
            startActivityForResult(smsIntent, REQUEST_CODE_SEND_SMS)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SEND_SMS) {
            // Runs for any result code, including when the user backs out of the SMS app;
            // onActivityResult comes before onResume, so this flag keeps onResume from starting a
            // duplicate handler.
            isNotRunHandler = true
            loginController?.state = LoginController.State.AUTHORIZATION
            setupAuthorizeHandler()
        }
    }

    private fun getSmsText(): String {
        // Unpredictable numeric authorization code
        loginController?.password = SecureRandom().nextLong().and(Long.MAX_VALUE).toString()
        return "Код для авторизации " + loginController?.password + "auth"
    }

    private fun subscribeController(){
        // Drops any earlier subscription so only one is active at a time.
        disposable?.dispose()
        // The controller emits its current state on subscribe, so the UI catches up with changes
        // made while the screen was stopped.
        disposable = loginController?.stateObservable?.subscribe({ newState -> updateState(newState) },
            {error ->
                val isNotFoundError = error.message?.contains("HTTP 403") == true

                // The toast appears only for failures of the login check: canLogin resets to
                // ENTERING_LOGIN before reporting the error, while a failed authorize leaves the
                // state at AUTHORIZATION and the poll retries.
                if (loginController?.state == LoginController.State.ENTERING_LOGIN && isNotFoundError) {
                    Toast.makeText(this@LoginActivity,getString(R.string.phone_not_in_db),Toast.LENGTH_LONG).show()
                }
                // An error ends this subscription and the controller removes its emitter, so
                // subscribing again keeps the screen receiving states.
                subscribeController()
            })
    }

    private fun updateState(state: LoginController.State) {
        if (state == LoginController.State.AUTHORIZED) {
            val pushToken = Settings.pushToken
            // The main screen opens whether or not a push token could be registered.
            if(!pushToken.isNullOrEmpty()) {
                apiController.registerFirebaseToken(pushToken)
                    .setupThreads().subscribe({
                        startMain()
                    },{
                        startMain()
                    })
            } else startMain()

        }

        // Returns before touching the progress bar, so the bar keeps whatever visibility it had.
        if (state == LoginController.State.SEND_SMS) {
            showAlertSendSms()
            return
        }

        // AUTHORIZED also counts as a transfer state, so the bar stays visible while the token
        // request runs.
        progressBar.visibility = if (state.isTransferState) View.VISIBLE else View.GONE
    }

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing here lets onDestroy clear the shared controller.
        finish()
    }

    override fun onStart(){
        super.onStart()
        subscribeController()
    }

    override fun onStop(){
        disposable?.dispose()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) loginController = null
    }

}
