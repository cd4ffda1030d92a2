/*
 * Filters the bus schedule: reloadFilter stores a day and a direction, and the returned Single
 * fetches the whole schedule, then picks that day's list for that direction. The provider is a
 * lazily created module-level singleton.
 */
package com.melmetia.alpha.provider

import com.melmetia.alpha.data.Schedule
import com.melmetia.alpha.utils.apiController
import io.reactivex.Single

class BusesProvider {

    enum class DateType { TODAY, TOMORROW, AFTER_TOMORROW }

    enum class ScheduleDirection { FROM_MELMETIA, TO_MELMETIA }

    var dateType = DateType.TODAY
        private set
    var direction = ScheduleDirection.FROM_MELMETIA
        private set

    fun reloadFilter(dateType: DateType, direction: ScheduleDirection): Single<List<Schedule.BusModel>> {
        this.dateType = dateType
        this.direction = direction
        return getDataRequestSingle()
    }

    /**
     * dateType and direction are read when the schedule arrives, so a reloadFilter call made
     * before an earlier request returns changes what that earlier request emits.
     */
    private fun getDataRequestSingle(): Single<List<Schedule.BusModel>> = Single.create {
        apiController.busesSingle().subscribe({ schedule ->
            val date = when (dateType) {
                DateType.TODAY -> schedule.today
                DateType.TOMORROW -> schedule.tomorrow
                DateType.AFTER_TOMORROW -> schedule.aftertomorrow
            }
            val list = when (direction) {
                ScheduleDirection.FROM_MELMETIA -> date?.melmetia
                ScheduleDirection.TO_MELMETIA -> date?.metro
            }
            // A missing day or direction yields an empty list instead of an error.
            it.onSuccess(list ?: listOf())
        }, { err -> it.onError(err) })
    }

}

/**
 * The getter creates and stores the provider on first read, so the !! in getBusesProvider does not
 * fail.
 */
private var busesProviderInstance: BusesProvider? = null
get() = field ?: BusesProvider().apply { field = this }

@Synchronized
fun getBusesProvider(): BusesProvider = busesProviderInstance!!

fun removeBusesProvider() {
    // The next get creates a fresh provider with filter TODAY / FROM_MELMETIA.
    busesProviderInstance = null
}
