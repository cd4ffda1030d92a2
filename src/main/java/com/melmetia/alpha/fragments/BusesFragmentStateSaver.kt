package com.melmetia.alpha.fragments

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import com.melmetia.alpha.provider.BusesProvider
import java.util.HashMap

/**
 * Saves BusesFragment's routeType and selectedItem as Serializable entries under "RouteType" and
 * "SelectedItem", and restores them by casting back to their enum types. Both keys must be present
 * with values of those types, or restore throws. Either method throws on a null target.
 */
class `BusesFragment$$StateSaver`<T : BusesFragment?> : Injector.Object<T>() {

  companion object {
    private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()

    private val HELPER: InjectionHelper = InjectionHelper("com.melmetia.alpha.fragments.BusesFragment\$\$StateSaver", BUNDLERS)
  }

  override fun save(target: T, state: Bundle) {
    HELPER.putSerializable(state, "RouteType", target!!.routeType)
    HELPER.putSerializable(state, "SelectedItem", target.selectedItem)
  }

  override fun restore(target: T, state: Bundle) {
    target!!.routeType = HELPER.getSerializable(state, "RouteType") as BusesProvider.ScheduleDirection
    target.selectedItem = HELPER.getSerializable(state, "SelectedItem") as BusesProvider.DateType
  }

}
