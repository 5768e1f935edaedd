/*
 * Runs the home screen: a full-screen clock chosen by orientation and preferences, a draggable
 * menu button that hides itself after a delay, and optional draggable light-sensor and next-alarm
 * labels. onCreateView inflates the layout, obtains both view models and registers observers for
 * the enabled features. onResume rebuilds the clock, hides the system bars, animates the movable
 * views to their saved positions for the current orientation, and starts handler threads that
 * drive the sensor and alarm updates. onPause writes the positions back under the orientation
 * onResume recorded and stops those threads. Tapping the root view shows the menu button again and
 * restarts its hide timer.
 */
package com.drabevan.clocksensors.views.fragments.home

import android.app.Application
import android.content.pm.ActivityInfo
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.content.res.Configuration.ORIENTATION_UNDEFINED
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.transition.TransitionManager

import analogclock.AnalogClockModel2
import app.analogclock.RomanClockView
import app.analogclock.StyledAnalogClock
import app.clock.FixedClockView
import app.clock.ModeClockView
import prefs.PrefStore

import com.google.android.material.navigation.NavigationView
import com.drabevan.clocksensors.R
import com.drabevan.clocksensors.util.view.FabMovable
import com.drabevan.clocksensors.util.view.TextViewMovable

import exceptions.SensorException

import home.HomeAlarmsViewModel
import home.HomeObserver
import home.HomeSensorsViewModel
import home.NextAlarmUpdater

import java.text.DateFormat

import logging.AppLog

class HomeFragment : Fragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var fabMainMenu: FabMovable
    private lateinit var lightSensorView: TextViewMovable
    private lateinit var nextAlarmView: TextViewMovable
    /**
     * Holds the saved view positions, keyed separately for portrait and landscape, and the feature
     * switches read below.
     */
    private lateinit var preferences: PrefStore
    private lateinit var sensorsViewModel: HomeSensorsViewModel
    private lateinit var alarmsViewModel: HomeAlarmsViewModel

    private var screenWidth = 0F
    /**
     * Set in onResume and read in onPause, so positions are saved under the same orientation keys
     * they were loaded from.
     */
    private var orientation = INITIAL_ORIENTATION_MODE

    /**
     * Non-null while a hide of the menu button is pending. scheduleFabHide only schedules when
     * this is null, so at most one hide waits at a time.
     */
    private var menuHideThread: HandlerThread? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps the screen on while this window flag is set, and lets the user's rotation setting
        // decide the orientation.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        rootView = inflater.inflate(
            R.layout.fragment_home,
            container, false
        )

        // Both view models come from this fragment's own ViewModelStore, so repeated calls here
        // return the same instances for that store.
        sensorsViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[HomeSensorsViewModel::class.java]
        alarmsViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[HomeAlarmsViewModel::class.java]

        fabMainMenu = rootView.findViewById(R.id.fabMovableMainMenu)
        lightSensorView = rootView.findViewById(R.id.textViewMovableLightSensor)
        nextAlarmView = rootView.findViewById(R.id.textViewMovableNextAlarmClock)
        preferences = PrefStore(requireContext())

        // A tap on the movable button reaches this listener through performClick. It hides the
        // button with a transition, then navigates by the clicked view's id; any id outside the
        // three menu ids only schedules another hide.
        fabMainMenu.setOnClickListener {
            val navHostFragment = requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
            val navController = navHostFragment.navController
            TransitionManager.beginDelayedTransition(rootView as ViewGroup, null)
            fabMainMenu.visibility = View.GONE
            when (it.id) {
                R.id.textViewMovableMainMenuSettings -> navController.navigate(R.id.nav_settings)
                R.id.textViewMovableMainMenuSensorsList -> navController.navigate(R.id.nav_sensors_list)
                R.id.textViewMovableMainMenuAlarmsList -> navController.navigate(R.id.nav_alarms_list)
                else -> {
                    scheduleFabHide()
                }
            }
        }

        // Observers are attached only for features enabled when the view is created. Because they
        // use viewLifecycleOwner, they stop receiving updates when this view is destroyed.
        if (preferences.getBoolean("key.pref.sensor.light.enabled", false)) {
            sensorsViewModel.lightState.observe(viewLifecycleOwner, HomeObserver(this, 1))
        }

        if (preferences.getBoolean("key.pref.alarms.show.next.enabled", false)) {
            alarmsViewModel.nextAlarmState.observe(viewLifecycleOwner, HomeObserver(this, 0))
        }

        // A tap on the background reaches onClick below, which brings the menu button back.
        rootView.setOnClickListener(this)
        return rootView
    }

    override fun onResume() {
        super.onResume()

        val activity = requireActivity()
        // Marks the home entry as checked in the navigation drawer.
        activity.findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.nav_home)

        // Portrait shows an analog clock, any other orientation a digital one
        val isPortrait = requireContext().resources.configuration.orientation == ORIENTATION_PORTRAIT
        val context = requireContext()
        val containerClock = rootView.findViewById<LinearLayout>(R.id.containerClock)
        // A resume after a pause finds the last clock still there.
        containerClock.removeAllViews()
        // Each stored selection key maps to one clock view. An unrecognised value falls back to
        // RomanClockView in portrait or FixedClockView otherwise, and the default string applies
        // when the key is absent.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (isPortrait) {
            val selected = sharedPreferences.getString("key.pref.analogic.clock.model.selected", "key.pref.analogic.clock.model.1.a")!!
            containerClock.addView(
                when (selected) {
                    "key.pref.analogic.clock.model.1.a" -> StyledAnalogClock(context, 0)
                    "key.pref.analogic.clock.model.1.b" -> StyledAnalogClock(context, 1)
                    "key.pref.analogic.clock.model.1.c" -> StyledAnalogClock(context, 2)
                    "key.pref.analogic.clock.model.1.d" -> StyledAnalogClock(context, 3)
                    "key.pref.analogic.clock.model.1.e" -> StyledAnalogClock(context, 4)
                    "key.pref.analogic.clock.model.1.f" -> StyledAnalogClock(context, 5)
                    "key.pref.analogic.clock.model.2.a" -> AnalogClockModel2(context)
                    else -> RomanClockView(context)
                }
            )
        } else {
            val selected = sharedPreferences.getString("key.pref.digital.clock.model.selected", "key.pref.digital.clock.model.1.a")!!
            containerClock.addView(
                when (selected) {
                    "key.pref.digital.clock.model.1.a" -> ModeClockView(context, 0)
                    "key.pref.digital.clock.model.1.b" -> ModeClockView(context, 1)
                    else -> FixedClockView(context)
                }
            )
        }

        // Fullscreen: draw behind and hide the system bars
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        // The insets controller is tied to this fragment's view, and each hide call covers one
        // inset type.
        val insetsController = WindowCompat.getInsetsController(requireActivity().window, requireView())
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.hide(WindowInsetsCompat.Type.displayCutout())
        insetsController.hide(WindowInsetsCompat.Type.statusBars())
        insetsController.hide(WindowInsetsCompat.Type.captionBar())
        insetsController.hide(WindowInsetsCompat.Type.navigationBars())
        // With these bars hidden, a swipe from the edge shows them only temporarily.
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, content may extend into the cutout area along the short edges
            // of the screen.
            requireActivity().window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        // The title is hidden while this screen is shown; onPause turns it back on.
        actionBar?.setDisplayShowTitleEnabled(false)

        screenWidth = requireContext().resources.displayMetrics.widthPixels.toFloat()
        val screenHeight = requireContext().resources.displayMetrics.heightPixels.toFloat()
        val centerX = screenWidth / 2
        var centerY = screenHeight / 2

        // Gives the button a random starting point before it animates to its saved spot.
        // Math.random() is in [0, 1), so x falls in [200, width - 200); a 1080-wide screen gives
        // [200, 880).
        val randomX = (Math.random() * ((screenWidth - 200F) - 200F) + 200F).toFloat()
        val randomY = (Math.random() * ((screenHeight - 200F) - 200F) + 200F).toFloat()
        fabMainMenu.x = randomX
        fabMainMenu.y = randomY

        val finalPositionX: Float
        val finalPositionY: Float

        // Recorded here so that onPause stores positions under this same orientation.
        orientation = requireActivity().resources.configuration.orientation

        if (orientation == ORIENTATION_PORTRAIT) {
            // The screen centre is passed as the fallback when no position is stored for this
            // orientation.
            finalPositionX = preferences.getFloat("key.pref.home.fabmovable.mainmenu.portrait.x", centerX)
            finalPositionY = preferences.getFloat("key.pref.home.fabmovable.mainmenu.portrait.y", centerY)
        } else {
            finalPositionX = preferences.getFloat("key.pref.home.fabmovable.mainmenu.landscape.x", centerX)
            finalPositionY = preferences.getFloat("key.pref.home.fabmovable.mainmenu.landscape.y", centerY)
        }

        // The button starts at 5 times its size and, over 5000 ms, shrinks to normal size, turns
        // 360 degrees about both axes and moves to its saved position.
        fabMainMenu.scaleX = 5f
        fabMainMenu.scaleY = 5f
        fabMainMenu.animate()
            .x(finalPositionX)
            .y(finalPositionY)
            .rotationX(360F)
            .rotationY(360F)
            .scaleY(1F)
            .scaleX(1F)
            .setDuration(5000)
            .start()
        // Starts the hide timer, unless the always-visible option is on or a hide is already
        // pending.
        scheduleFabHide()

        if (preferences.getBoolean("key.pref.sensor.light.enabled", false)) {
            // The label is shown only when the light feature is enabled; otherwise its visibility
            // is left as the layout set it.
            lightSensorView.visibility = View.VISIBLE

            orientation = requireActivity().resources.configuration.orientation
            val finalPositionX2: Float
            val finalPositionY2: Float

            if (orientation == ORIENTATION_PORTRAIT) {
                finalPositionX2 = preferences.getFloat("key.pref.home.textviewmovable.lightsensor.portrait.x", 0F)
                finalPositionY2 = preferences.getFloat("key.pref.home.textviewmovable.lightsensor.portrait.y", 0F)
            } else {
                finalPositionX2 = preferences.getFloat("key.pref.home.textviewmovable.lightsensor.landscape.x", 0F)
                finalPositionY2 = preferences.getFloat("key.pref.home.textviewmovable.lightsensor.landscape.y", 0F)
            }
            AppLog.debug("HomeFragment.initTextViewMovableLightSensor(). finalPositionX " + finalPositionX2)
            AppLog.debug("HomeFragment.initTextViewMovableLightSensor(). finalPositionY " + finalPositionY2)

            // Unlike the button, the label is placed at its target first. The animation therefore
            // only shrinks it from 10 times its size and turns it about the Y axis.
            lightSensorView.scaleX = 10f
            lightSensorView.scaleY = 10f
            lightSensorView.x = finalPositionX2
            lightSensorView.y = finalPositionY2
            lightSensorView.animate()
                .x(finalPositionX2)
                .y(finalPositionY2)
                .rotationY(360F)
                .scaleY(1F)
                .scaleX(1F)
                .setDuration(5000)
                .start()
        }

        if (preferences.getBoolean("key.pref.alarms.show.next.enabled", false)) {
            // The same sequence as the light label, using the next-alarm keys and turning about
            // the X axis instead.
            nextAlarmView.visibility = View.VISIBLE

            orientation = requireActivity().resources.configuration.orientation
            val finalPositionX2: Float
            val finalPositionY2: Float

            if (orientation == ORIENTATION_PORTRAIT) {
                finalPositionX2 = preferences.getFloat("key.pref.home.textviewmovable.nextalarmclock.portrait.x", 0F)
                finalPositionY2 = preferences.getFloat("key.pref.home.textviewmovable.nextalarmclock.portrait.y", 0F)
            } else {
                finalPositionX2 = preferences.getFloat("key.pref.home.textviewmovable.nextalarmclock.landscape.x", 0F)
                finalPositionY2 = preferences.getFloat("key.pref.home.textviewmovable.nextalarmclock.landscape.y", 0F)
            }

            nextAlarmView.scaleX = 10f
            nextAlarmView.scaleY = 10f
            nextAlarmView.x = finalPositionX2
            nextAlarmView.y = finalPositionY2
            nextAlarmView.animate()
                .x(finalPositionX2)
                .y(finalPositionY2)
                .scaleY(1F)
                .scaleX(1F)
                .rotationX(360F)
                .setDuration(5000)
                .start()
        }

        // Start the light sensor updates
        val lightEnabled = sensorsViewModel.prefs.getBoolean("key.pref.sensor.light.enabled", false)
        // A failed registration is logged at INFO level, and the update loop below still starts.
        if (lightEnabled) {
            try {
                sensorsViewModel.lightSensor.registerLightSensor()
            } catch (e: SensorException) {
                AppLog.log("MyExceptionWarning.HomeSensorsViewModel.start()", Log.INFO, e)
            }
        }
        if (lightEnabled) {
            sensorsViewModel.isRunning = true
            // The light state is set to -1.0f before the first update, which is posted 500 ms
            // later on a new handler thread. That thread is stored in the view model so onPause
            // can quit it.
            sensorsViewModel.mutableLightState.value = -1.0f
            val sensorsThread = HandlerThread("Clock Sensors." + HomeSensorsViewModel::class.java.name + ".Start")
            sensorsViewModel.handlerThread = sensorsThread
            sensorsThread.start()
            Handler(sensorsThread.looper).postDelayed({ sensorsViewModel.updateLightState() }, 500L)
        }

        // Start the next alarm updates
        val alarmsPrefs = alarmsViewModel.prefs
        val showNextAlarm = alarmsPrefs.getBoolean("key.pref.alarms.show.next.enabled", false)
        val dateFormat = alarmsPrefs.getString("key.pref.alarms.show.next.format.date", "1")
        val format24h = alarmsPrefs.getBoolean("key.pref.alarms.show.next.format.24h", true)
        // Adds 3,600,000 ms, one hour, when the offset option is on; otherwise adds 0.
        val offsetTime = if (alarmsPrefs.getBoolean("key.pref.alarms.show.next.offset.time.enabled", false)) 3600000L else 0L
        // A value of "2" gives LONG and "3" gives FULL; any other value, including the default
        // "1", gives SHORT.
        val dateStyle = when (dateFormat) {
            "2" -> DateFormat.LONG
            "3" -> DateFormat.FULL
            else -> DateFormat.SHORT
        }
        if (showNextAlarm) {
            // The "no alarms" text comes from the application's resources. NextAlarmUpdater is
            // posted to run 1000 ms later on its own handler thread, after isRunning has been set
            // to true.
            val noAlarmsText = alarmsViewModel.getApplication<Application>().resources.getString(R.string.gen_no_alarms)
            val alarmsThread = HandlerThread("Clock Sensors." + HomeAlarmsViewModel::class.java.name + ".Start")
            alarmsViewModel.handlerThread = alarmsThread
            alarmsThread.start()
            val handler = Handler(alarmsThread.looper)
            alarmsViewModel.isRunning = true
            handler.postDelayed(NextAlarmUpdater(alarmsViewModel, activity, noAlarmsText, dateStyle, format24h, offsetTime), 1000L)
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume turned the title off; the other screens show theirs, and the choosers read it.
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(true)

        // Positions are written under the orientation recorded by onResume. The two labels'
        // positions are written even when their features are off and they were never moved.
        val mainMenuX = fabMainMenu.x
        val mainMenuY = fabMainMenu.y
        if (orientation == ORIENTATION_PORTRAIT) {
            preferences.putFloat("key.pref.home.fabmovable.mainmenu.portrait.x", mainMenuX)
            preferences.putFloat("key.pref.home.fabmovable.mainmenu.portrait.y", mainMenuY)
        } else {
            preferences.putFloat("key.pref.home.fabmovable.mainmenu.landscape.x", mainMenuX)
            preferences.putFloat("key.pref.home.fabmovable.mainmenu.landscape.y", mainMenuY)
        }

        val finalPositionX = lightSensorView.x
        val finalPositionY = lightSensorView.y
        if (orientation == ORIENTATION_PORTRAIT) {
            preferences.putFloat("key.pref.home.textviewmovable.lightsensor.portrait.x", finalPositionX)
            preferences.putFloat("key.pref.home.textviewmovable.lightsensor.portrait.y", finalPositionY)
        } else {
            preferences.putFloat("key.pref.home.textviewmovable.lightsensor.landscape.x", finalPositionX)
            preferences.putFloat("key.pref.home.textviewmovable.lightsensor.landscape.y", finalPositionY)
        }
        AppLog.debug("HomeFragment.saveTextViewMovableLightSensor(). finalPositionX $finalPositionX")
        AppLog.debug("HomeFragment.saveTextViewMovableLightSensor(). finalPositionY $finalPositionY")

        val finalPositionX2 = nextAlarmView.x
        val finalPositionY2 = nextAlarmView.y
        if (orientation == ORIENTATION_PORTRAIT) {
            preferences.putFloat("key.pref.home.textviewmovable.nextalarmclock.portrait.x", finalPositionX2)
            preferences.putFloat("key.pref.home.textviewmovable.nextalarmclock.portrait.y", finalPositionY2)
        } else {
            preferences.putFloat("key.pref.home.textviewmovable.nextalarmclock.landscape.x", finalPositionX2)
            preferences.putFloat("key.pref.home.textviewmovable.nextalarmclock.landscape.y", finalPositionY2)
        }

        // Stop the light sensor updates
        val lightSensor = sensorsViewModel.lightSensor
        // Unregistration happens only when both the sensor manager and the light sensor are
        // non-null.
        val sensorManager = lightSensor.sensorManager
        if (sensorManager != null) {
            val sensor = lightSensor.lightSensor
            if (sensor != null) {
                sensorManager.unregisterListener(lightSensor, sensor)
            }
        }
        sensorsViewModel.isRunning = false
        // quitSafely lets messages that are already due finish running, but drops delayed ones
        // that have not yet come due, such as an update posted for later.
        sensorsViewModel.handlerThread?.quitSafely()

        // Stop the next alarm updates
        alarmsViewModel.isRunning = false
        alarmsViewModel.handlerThread?.quitSafely()

        // Drop a pending hide with its thread; onResume schedules it again.
        menuHideThread?.apply {
            quitSafely()
            menuHideThread = null
        }
    }

    /**
     * Quitting any pending hide first means scheduleFabHide finds the field null and starts a
     * fresh 10-second timer, so each tap extends the time the button stays visible.
     */
    override fun onClick(view: View) {
        menuHideThread?.apply {
            quitSafely()
            menuHideThread = null
        }
        // The transition animates the change in the button's visibility.
        TransitionManager.beginDelayedTransition(rootView as ViewGroup, null)
        fabMainMenu.visibility = View.VISIBLE
        scheduleFabHide()
    }

    /**
     * Schedules a single hide of the menu button 10 seconds ahead on a dedicated HandlerThread.
     * Nothing is scheduled when the always-visible option is on or a hide is already pending.
     */
    private fun scheduleFabHide() {
        val always = preferences.getBoolean("key.pref.main.fab.movable.main.menu.always.visible", false)
        if (!always && menuHideThread == null) {
            menuHideThread = HandlerThread("Clock Sensors.${javaClass.name}.Start")
            menuHideThread!!.start()
            // Runs 10 * 1000 ms later on the handler thread's looper, ends that thread and clears
            // menuHideThread so a later call can schedule again.
            Handler(menuHideThread!!.looper).postDelayed({
                // Views may only be touched on the main thread.
                rootView.post {
                TransitionManager.beginDelayedTransition(rootView as ViewGroup, null)
                fabMainMenu.visibility = View.GONE
                }
                // The runnable runs on the handler thread, so myLooper() is that thread's looper,
                // and quitting it ends the thread.
                Looper.myLooper()?.quitSafely()
                menuHideThread = null
            }, 10 * 1000L)
        }
    }

    companion object {
        /**
         * Configuration.ORIENTATION_UNDEFINED, which stays in place until onResume reads
         * the real orientation.
         */
        const val INITIAL_ORIENTATION_MODE = ORIENTATION_UNDEFINED
    }
}
