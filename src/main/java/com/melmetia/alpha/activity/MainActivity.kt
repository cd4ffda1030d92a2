/*
 * Hosts the app's main screen: a bottom navigation bar switches between pass, news and payment
 * pagers or a fragment container (buses, contacts), and a toolbar menu offers logout, issues and
 * an SOS alert sent with the current location. At creation the user's addresses are loaded once,
 * and that result decides owner status, whether the pass and billing items are removed, and which
 * agent codes are saved to shared preferences. Broadcast receivers are registered in onResume and
 * unregistered in onPause, so they only act while the screen is in front. Payment notifications go
 * through a flag, isShowNotif, which later lets the billing tab or a payment page change cancel
 * the notification.
 */
package com.melmetia.alpha.activity

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.melmetia.alpha.R
import com.melmetia.alpha.adapters.NewsPagerAdapter
import com.melmetia.alpha.adapters.PassPagerAdapter
import com.melmetia.alpha.adapters.PaymentsPagerAdapter
import com.melmetia.alpha.adapters.ScreensSealed
import com.melmetia.alpha.callbacks.MainActivityListener
import com.melmetia.alpha.databinding.ActivityMainBinding
import com.melmetia.alpha.fragments.BusesFragment
import com.melmetia.alpha.gcm.MyFirebaseMessagingService
import com.melmetia.alpha.provider.removeActiveCitizenProvider
import com.melmetia.alpha.provider.removePassProvider
import com.melmetia.alpha.utils.IntentHelper
import com.melmetia.alpha.utils.Settings
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.getSharedPreferences
import com.melmetia.alpha.utils.hideKeyboard
import com.melmetia.alpha.utils.pxFromDp
import com.melmetia.alpha.utils.setupThreads

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Also serves as MainActivityListener, so its fragments call back here to set the toolbar title,
 * reset the pass pager, report a news click or close the new issue form.
 */
class MainActivity : AppCompatActivity(), MainActivityListener {

    companion object {
        /**
         * Separate request codes let onRequestPermissionsResult tell a plain startup check from an
         * SOS request, which must go on to fetch the location.
         */
        private const val PERMISSION_LOCATION = 21
        private const val PERMISSION_LOCATION_SOS = 212
        /**
         * Shared preferences key for the JSON array of distinct agent codes built from type 1
         * addresses in onCreate.
         */
        const val KEY_CODE_AGENT = "codeAgent"
        /**
         * onBackPressed finishes the activity when a fragment with this tag is present.
         */
        private const val BACK_STACK_ROOT_TAG = "root_fragment"
    }

    /**
     * Cached so that reselecting the contacts item reuses the same fragment instance instead of
     * building a new one.
     */
    private var contactsFragment: ContactsFragment? = null
    private var busesFragment: BusesFragment? = null
    /**
     * Non-cancelable progress dialog shown while an SOS location is awaited; it is dismissed by
     * the location callback or in onPause.
     */
    private var locationProgress: AlertDialog? = null
    private var broadcastReceiverLogout: BroadcastReceiver? = null
    private var addressesD: Disposable? = null
    private var deleteFD: Disposable? = null
    /**
     * Three states: null until addresses load (or when the list is empty or the call fails), true
     * when the first address is type 2 and none is type 1, false otherwise. Only true blocks the
     * billing item.
     */
    private var isNotOwner: Boolean? = null
    private lateinit var binding: ActivityMainBinding
    private var pagerPaymentsAdapter: PaymentsPagerAdapter? = null
    private lateinit var locationCallback: LocationCallback
    private var broadcastReceiverNotif: BroadcastReceiver? = null
    /**
     * Id of the last news item reported by the notification broadcast; clickNews cancels the event
     * notification only for this id.
     */
    private var idNews: String = ""
    /**
     * Set once a payment notification is posted, so that opening billing or changing payment pages
     * cancels it once and clears the flag.
     */
    private var isShowNotif = false
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Observable form of the owner status; it starts false and is posted only after addresses
     * load.
     */
    var isOwner = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Returning true makes the bottom bar mark the item as selected, and false leaves the old
     * selection in place, as for a non-owner tapping billing.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        return@OnNavigationItemSelectedListener when (item.itemId) {
            R.id.action_pass ->
                showPassTab().let { true }
            R.id.action_news ->
                showNewsTab().let { true }
            R.id.action_billing -> {
                // Uses == true because isNotOwner is still null until addresses load, and then
                // billing is allowed.
                if (isNotOwner == true) {
                    Toast.makeText(this, getString(R.string.for_owner_only), Toast.LENGTH_LONG).show()
                    return@OnNavigationItemSelectedListener false
                } else {
                    showPaymentTab()
                    if (isShowNotif) {
                        cancelNotificationPayment()
                        isShowNotif = false
                    }
                    true
                }
            }
            R.id.action_buses -> {
                if (busesFragment == null) {
                    busesFragment = BusesFragment()
                }
                // Pops the fragment a previous buses or contacts selection pushed before pushing
                // this one, so these items keep at most one entry on the back stack.
                supportFragmentManager.popBackStackImmediate()
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, busesFragment!!)
                        .addToBackStack(null)
                        .commit()
                // HideAll does not pop the back stack, so the transaction just committed is not
                // undone.
                showTabPager(ScreensSealed.HideAll)
                setToolbarText(getString(R.string.timetable))
                true
            }
            R.id.action_contacts -> {
                if (contactsFragment == null) {
                    contactsFragment = ContactsFragment()
                }
                supportFragmentManager.popBackStackImmediate()
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, contactsFragment!!)
                        .addToBackStack(null)
                        .commit()
                showTabPager(ScreensSealed.HideAll)
                setToolbarText(getString(R.string.contacts))
                true
            }
            else -> return@OnNavigationItemSelectedListener false
        }
    }

    /**
     * With a limited user both items are removed from the menu outright, not just hidden, so they
     * cannot be selected later.
     */
    private fun setupBottomLimit(isLimit: Boolean) {
        if (isLimit) {
            binding.bottomNavigation.menu.removeItem(R.id.action_pass)
            binding.bottomNavigation.menu.removeItem(R.id.action_billing)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        setSupportActionBar(binding.toolbar)
        // Settings.clearLogs runs on every creation of the activity, before the addresses request
        // starts.
        Settings.clearLogs()
        // The navigation bar is set up only inside this callback (success, empty list or error),
        // so menu removal and label sizing wait for the network result.
        addressesD = apiController.addressesAllSingle().setupThreads().subscribe({ models ->
            if (models.isNotEmpty()) {
                val first = models.first()
                val uniqueCodeAgent = mutableListOf<String>()
                // Only the first address decides the limited-user case and the starting owner
                // value. Example: types [2, 1] give isNotOwner false because the type 1 address
                // overrides; [2, 2] keep it true; [0] gives a limited user with isNotOwner false.
                val isLimitUser = first.type == 0
                isNotOwner = first.type == 2
                models.forEach {
                    if (it.type == 1) {
                        isNotOwner = false
                        // Codes are collected only from type 1 addresses, and duplicates are
                        // skipped, so [A, A, B] is stored as ["A","B"].
                        if (!uniqueCodeAgent.contains(it.codeAgent)) {
                            uniqueCodeAgent.add(it.codeAgent)
                        }
                    }
                }
                // Posted after the loop, so a type 1 address anywhere in the list counts.
                isOwner.postValue(isNotOwner == false)
                setupBottomNavigation(binding.bottomNavigation, isLimitUser)
                val json = Gson().toJson(uniqueCodeAgent)
                getSharedPreferences(this).edit().putString(KEY_CODE_AGENT, json).apply()
            } else {
                // An empty list or a failed call keeps the full menu, and isNotOwner stays null,
                // so checkIfOwner returns false while billing stays open.
                setupBottomNavigation(binding.bottomNavigation, false)
            }

        }, {
            setupBottomNavigation(binding.bottomNavigation, false)
        })
        //передача sos
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult?.let { p0 ->
                    p0.lastLocation?.let { location ->
                        locationProgress?.dismiss()
                        // A fix at exactly 0.0 latitude or longitude counts as a failure, and
                        // updates keep running so a later fix can still send the SOS.
                        if (location.latitude != 0.0 && location.longitude != 0.0) {
                            sendSos(location.latitude.toString(), location.longitude.toString())
                            // Updates stop only after a usable fix, so a single SOS tap sends at
                            // most one message from this callback.
                            fusedLocationClient.removeLocationUpdates(locationCallback)
                        } else {
                            Toast.makeText(this@MainActivity, getString(R.string.error_get_location), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
        // Kept in a field because showTabPager and checkNotifyMessages ask it for the registered
        // invoices fragment at page 0.
        pagerPaymentsAdapter = PaymentsPagerAdapter(this, supportFragmentManager)
        binding.pagerPayment.adapter = pagerPaymentsAdapter
        binding.pagerPayment.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                hideKeyboard(this@MainActivity)
                // Any page change in the payment pager clears a posted payment notification.
                if (isShowNotif) {
                    cancelNotificationPayment()
                    isShowNotif = false
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }
        })
        binding.pagerPass.adapter = PassPagerAdapter(this, supportFragmentManager)
        binding.pagerPass.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                hideKeyboard(this@MainActivity)
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }
        })
        binding.pagerNews.adapter = NewsPagerAdapter(this, supportFragmentManager)
        binding.pagerNews.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                hideKeyboard(this@MainActivity)
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }
        })
        binding.tabLayoutNews.setupWithViewPager(binding.pagerNews, false)
        // News is the starting tab, and it is also where onBackPressed returns before it finishes
        // the activity.
        showNewsTab()
        binding.tabLayoutPass.setupWithViewPager(binding.pagerPass, false)
        binding.tabLayoutPayment.setupWithViewPager(binding.pagerPayment, false)
        binding.bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // Setting selectedItemId runs the navigation listener just as a tap would, so the owner
        // check on billing still applies. The listener is attached on the line above, so this must
        // come after it.
        if (intent.getBooleanExtra(IntentHelper.OPEN_PAYMENT, false)) {
            binding.bottomNavigation.selectedItemId = R.id.action_billing
        }
        // The bus reminder's notification (getBusesActivityIntent) launches with this one.
        if (intent.getBooleanExtra("com.melmetia.alpha.notif.buses", false)) {
            binding.bottomNavigation.selectedItemId = R.id.action_buses
        }
    }

    /**
     * Does nothing when both GPS and network providers are off; checkLocationOn shows the toast in
     * that case.
     */
    private fun getUserLocation() {
        if (checkLocationOn()) {
            showProgressRequestLocation()
            val locationRequest = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                // Asks for a fix every 10 s but accepts updates as often as 1 s, in milliseconds,
                // so a quick fix can end the wait sooner.
                interval = 10000
                fastestInterval = 1000
            }
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                null /* Looper */
            )
        }
    }

    /**
     * Each case sets the visibility of every pager, tab layout and the container, so only one
     * screen shows at a time whatever was visible before.
     */
    private fun showTabPager(type: ScreensSealed) {
        when (type) {
            is ScreensSealed.Pass -> {
                binding.tabLayoutPass.visibility = View.VISIBLE
                binding.pagerPass.visibility = View.VISIBLE
                binding.tabLayoutPayment.visibility = View.GONE
                binding.pagerPayment.visibility = View.GONE
                binding.tabLayoutNews.visibility = View.GONE
                binding.pagerNews.visibility = View.GONE
                binding.container.visibility = View.GONE
                // Leaving the container view removes the buses or contacts fragment that was
                // pushed onto the back stack.
                supportFragmentManager.popBackStackImmediate()
            }
            is ScreensSealed.Payment -> {
                binding.tabLayoutPass.visibility = View.GONE
                binding.pagerPass.visibility = View.GONE
                binding.tabLayoutPayment.visibility = View.VISIBLE
                binding.pagerPayment.visibility = View.VISIBLE
                binding.tabLayoutNews.visibility = View.GONE
                binding.pagerNews.visibility = View.GONE
                binding.container.visibility = View.GONE

                // Refreshes the invoice contracts only when the first payment page is current and
                // its fragment is registered; otherwise the cast gives null and nothing happens.
                if (binding.pagerPayment.currentItem == 0) {
                    (pagerPaymentsAdapter?.getRegisteredFragment(0) as? InvoicesFragment)?.getContracts()
                }
                supportFragmentManager.popBackStackImmediate()
            }
            is ScreensSealed.News -> {
                binding.tabLayoutPass.visibility = View.GONE
                binding.pagerPass.visibility = View.GONE
                binding.tabLayoutPayment.visibility = View.GONE
                binding.pagerPayment.visibility = View.GONE
                binding.tabLayoutNews.visibility = View.VISIBLE
                binding.pagerNews.visibility = View.VISIBLE
                binding.container.visibility = View.GONE
                supportFragmentManager.popBackStackImmediate()
            }
            is ScreensSealed.HideAll -> {
                binding.tabLayoutPass.visibility = View.GONE
                binding.pagerPass.visibility = View.GONE
                binding.tabLayoutPayment.visibility = View.GONE
                binding.pagerPayment.visibility = View.GONE
                binding.tabLayoutNews.visibility = View.GONE
                binding.pagerNews.visibility = View.GONE
                binding.container.visibility = View.VISIBLE
            }
        }
    }

    override fun setToolbarText(text: String) {
        title = text
    }

    /**
     * Must run after items are removed, because it reads the third child of the menu view and
     * sizes the labels of whatever children remain.
     */
    private fun setupBottomNavigation(bottomNavigationView: BottomNavigationView, isLimitUser: Boolean) {
        setupBottomLimit(isLimitUser)
        val menuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        val itemView = menuView.getChildAt(2) as BottomNavigationItemView
        val smallLabel = itemView.findViewById<View>(R.id.smallLabel)
        // Width is only known after layout, so the listener waits for the first global layout and
        // then removes itself so it runs once.
        smallLabel.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                smallLabel.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val width = smallLabel.width
                val dpWidthInDp: Float = pxFromDp(width.toFloat(), this@MainActivity)
                val symbolWidthInDp: Float = pxFromDp((width / 12).toFloat(), this@MainActivity)
                // The whole ratio of full width to one-twelfth width, less 0.1 and truncated, is
                // one less than that ratio. Example: width 120 gives width / 12 = 10 by integer
                // division; if both conversions keep the ratio 12, then 12 - 0.1 = 11.9, which
                // truncates to 11, used as the text size.
                val numberOfCharactersToTake = ((dpWidthInDp / symbolWidthInDp).toInt() - 0.1).toInt()
                val count = menuView.childCount
                for (i in 0 until count) {
                    val navItem = menuView.getChildAt(i) as BottomNavigationItemView
                    val largeItem = navItem.findViewById<View>(R.id.largeLabel)
                    val smallItem = navItem.findViewById<View>(R.id.smallLabel)
                    (largeItem as? TextView)?.let {
                        // Padding on the large (selected) label is cleared before the size change.
                        it.setPadding(0, 0, 0, 0)
                        it.textSize = numberOfCharactersToTake.toFloat()
                    }
                    (smallItem as? TextView)?.textSize = numberOfCharactersToTake.toFloat()

                }
            }
        })
    }

    private fun showPassTab() {
        setToolbarText(getString(R.string.menu_pass))
        showTabPager(ScreensSealed.Pass)
    }

    private fun showPaymentTab() {
        setToolbarText(getString(R.string.payment))
        showTabPager(ScreensSealed.Payment)
    }

    private fun showNewsTab() {
        setToolbarText(getString(R.string.news))
        showTabPager(ScreensSealed.News)
    }

    override fun selectFirstTab() {
        // Animates the pass pager back to its first page when a fragment asks for it.
        binding.pagerPass.setCurrentItem(0, true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater?.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_exit -> showAlertLogout()
            R.id.action_issues -> startIssuesActivity()
            R.id.action_sos -> showAlertSos()
        }
        // The superclass result is returned even when one of these items was handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun startIssuesActivity() {
        startActivity(Intent(this, IssuesActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup runs only when the activity is really finishing, not when it is destroyed for a
        // configuration change, so the pending subscriptions and providers outlive a rotation.
        if (isFinishing) {
            addressesD?.dispose()
            deleteFD?.dispose()
            removeActiveCitizenProvider()
            removePassProvider()
        }
    }

    /**
     * Refreshes any shown issue lists and clears the new issue form before going back, so the list
     * shows the new entry and the form is empty next time.
     */
    override fun closeNewIssueFragment() {
        val allFragments = supportFragmentManager.fragments
        allFragments
                .filterIsInstance<IssuesFragment>()
                .forEach { fr -> fr.updateList() }
        allFragments
                .filterIsInstance<NewIssueFragment>()
                .forEach { fr -> fr.clearFields() }
        onBackPressed()
    }

    override fun onBackPressed() {
        // The activity finishes when a fragment tagged as root is present or the news tab is
        // already shown. Otherwise back returns to the news tab.
        if (supportFragmentManager.findFragmentByTag(BACK_STACK_ROOT_TAG) != null ||
                binding.bottomNavigation.selectedItemId == R.id.action_news) {
            finish()
        } else {
            // Removes the pushed buses or contacts fragment; setting selectedItemId afterwards
            // also runs the listener, which shows the news tab again.
            supportFragmentManager.popBackStackImmediate()
            showTabPager(ScreensSealed.News)
            binding.bottomNavigation.selectedItemId = R.id.action_news
        }

    }

    override fun onResume() {
        super.onResume()
        // Receivers are registered here and unregistered in onPause, so both must stay paired:
        // unregistering a receiver that was never registered throws.
        registerLogoutReceiver()
        registerNotifReceiver()
    }

    override fun onPause() {
        unregisterReceiver(broadcastReceiverLogout)
        unregisterReceiver(broadcastReceiverNotif)
        // The location dialog is dismissed when the screen leaves the foreground, but location
        // updates are not stopped here.
        locationProgress?.dismiss()
        super.onPause()
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start: a missing permission is requested again, and an allowed one only
        // leads to a check that a location provider is on.
        if (!checkLocationPermission()) {
            requestPermissions(PERMISSION_LOCATION)
        } else {
            checkLocationOn()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_LOCATION) {
            // An empty result array means the request was cancelled, and it is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationOn()
            } else {
                Toast.makeText(this, R.string.need_permissions, Toast.LENGTH_LONG).show()
            }
        }
        if (requestCode == PERMISSION_LOCATION_SOS) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The SOS flow goes on to request the location only after the permission is
                // granted from the SOS alert.
                getUserLocation()
            } else {
                Toast.makeText(this, R.string.need_permissions, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun checkLocationOn(): Boolean {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider is enough; false only when both GPS and network location are off.
        if (!gpsEnabled && !networkEnabled) {
            Toast.makeText(this, R.string.need_enabled_gps, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    private fun showAlertLogout() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.logout))
                .setPositiveButton(getString(R.string.submit)) { dialog, _ ->
                    logout()
                    dialog.dismiss()
                }
                .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    private fun showAlertSos() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.send_sos))
                .setMessage(getString(R.string.confirmation_sos))
                .setPositiveButton(getString(R.string.send)) { dialog, _ ->
                    if (checkLocationPermission()) {
                        getUserLocation()
                    } else {
                        requestPermissions(PERMISSION_LOCATION_SOS)
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    private fun showAlertResult(isOk: Boolean = true) {
        AlertDialog.Builder(this)
                .setMessage(if (isOk) getString(R.string.sos_is_sent) else getString(R.string.error_while_send))
                .setCancelable(true)
                .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    private fun showProgressRequestLocation() {
        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(R.layout.dialog_request_location, null)
        // Each call builds a new dialog and overwrites the reference, so only the latest one can
        // be dismissed through this field.
        locationProgress = AlertDialog.Builder(this)
                .setView(v)
                .setCancelable(false)
                .create()
        locationProgress?.show()

    }

    private fun sendSos(lat: String, lng: String) {
        // The message is stamped with the current time in milliseconds, and the coordinates are
        // passed as decimal strings from the location fix.
        apiController.createSosMessage(getString(R.string.need_help), System.currentTimeMillis(), lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success and failure both show one result dialog, differing only in the
                    // message.
                    showAlertResult()
                }, {
                    showAlertResult(false)
                })
    }

    private fun logout() {
        // Local logout and the move to the login screen happen whether deleting the messaging
        // token succeeds or fails, so a network error never keeps the user logged in.
        deleteFD = apiController.deleteFirebaseToken().setupThreads().subscribe({
            apiController.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, {
            apiController.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        })

    }

    override fun clickNews(id: String) {
        if (id == idNews) {
            cancelNotificationEvent()
        }
    }

    /**
     * The receiver object is created once and reused across pause and resume cycles; only its
     * registration is repeated.
     */
    private fun registerLogoutReceiver() {
        if (broadcastReceiverLogout == null) {
            broadcastReceiverLogout = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    Toast.makeText(this@MainActivity, getString(R.string.need_relogin), Toast.LENGTH_LONG).show()
                    logout()
                }
            }
        }
        // Registered as not exported, so only broadcasts from inside the app can trigger the
        // forced relogin.
        ContextCompat.registerReceiver(this, broadcastReceiverLogout, IntentFilter(IntentHelper.ACTION_NEED_RELOGIN), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun registerNotifReceiver() {
        if (broadcastReceiverNotif == null) {
            broadcastReceiverNotif = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // A non-empty news id means an event notification: it is only remembered for
                    // clickNews. Otherwise the title and subtitle go to the payment handling.
                    if (intent.getStringExtra(KEY_ID)?.isNotEmpty() == true) {
                        idNews = intent.getStringExtra(KEY_ID) ?: ""
                    } else {
                        val title = intent.getStringExtra(IntentHelper.NOTIF_TITLE) ?: ""
                        val body = intent.getStringExtra(IntentHelper.NOTIF_SUBTITLE) ?: ""
                        checkNotifyMessages(title, body)
                    }
                }
            }
        }
        ContextCompat.registerReceiver(this, broadcastReceiverNotif, IntentFilter(IntentHelper.ACTION_NOTIFICATION_RECEIVED), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * When the invoices page is already in view its contracts are reloaded instead of posting a
     * system notification; otherwise a notification is built from the title and subtitle.
     */
    fun checkNotifyMessages(title: String, subtitle: String) {
        if (binding.pagerPayment.isVisible && binding.pagerPayment.currentItem == 0) {
            (pagerPaymentsAdapter?.getRegisteredFragment(0) as? InvoicesFragment)?.getContracts()
        } else {
            createNotification(title, subtitle)
        }
    }

    private fun requestPermissions(requestCode: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    requestCode)
        } else {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    requestCode)
        }
    }

    /**
     * Only fine location is checked; coarse location alone does not count as granted.
     */
    private fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun createNotification(title: String, body: String) {
        // CLEAR_TOP together with OPEN_PAYMENT means that when onCreate runs from this intent it
        // selects the billing item.
        val intent = Intent(this, MainActivity::class.java).putExtra(IntentHelper.OPEN_PAYMENT, true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // each time; FLAG_IMMUTABLE keeps its content fixed for whoever fires it.
        val pendingIntent = PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "melmetia_channel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_EVENT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    "Melmetia message",
                    NotificationManager.IMPORTANCE_HIGH)
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            // Creating a channel that already exists with this id does not create a second one, so
            // calling this on each notification is harmless.
            notificationManager.createNotificationChannel(channel)
        }

        // A fixed id makes each new payment notification replace the previous one rather than
        // stack up.
        notificationManager.notify(MyFirebaseMessagingService.NOTIFICATION_CODE_PAYMENT, notificationBuilder.build())
        isShowNotif = true
    }

    private fun cancelNotificationEvent() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(MyFirebaseMessagingService.NOTIFICATION_CODE_EVENT)
    }

    private fun cancelNotificationPayment() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(MyFirebaseMessagingService.NOTIFICATION_CODE_PAYMENT)
    }

    /**
     * Returns false both for a non-owner and while the owner status is still unknown (null).
     */
    fun checkIfOwner(): Boolean {
        return isNotOwner == false
    }
}
