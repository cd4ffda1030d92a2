// Stand-in replacement for the app's server (its real one can't be had): the in-memory state of
// StubServer, seeded from a plain JSON file (stubs/seed.json). Not a defect of the app.
package com.melmetia.alpha.stubs.server

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.File
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

// Seed and state records. Every constructor parameter has a default, so Gson uses the no-arg
// constructor and absent keys keep their defaults.
class Address(var id: Int = 0, var type: Int = 0, var name: String = "", var codeAgent: String = "")
class User(var phone: String = "", var name: String = "", var addresses: List<Address> = emptyList())
class PassType(var id: Int = 0, var type1: String = "", var keyPrefix: String = "", var type2: String = "", var days: Int = 1)
class SeedPass(
    var id: Int = 0, @SerializedName("kv_id") var kvId: Int = 0, var type: Int = 0, var keyfld: String = "",
    var userName: String = "", var daysAgo: Int = 0, var completed: Boolean = false
)
class Pass(
    val id: Int, val kvId: Int, val typeId: Int, val keyField: String, val type1: String, val type2: String,
    val regDate: Long, val tillDate: Long, @Volatile var completed: Boolean, val userName: String
)
class Bill(var billName: String = "", var billNameCode: String = "", var debt: String = "0")
class HistoryItem(var amount: String = "", var date: String = "", var serviceName: String = "")
class Contract(
    var contractCode: String = "", var contractName: String = "",
    var bills: List<Bill> = emptyList(), var history: List<HistoryItem> = emptyList()
)
class News(
    var id: Int = 0, var title: String = "", var announce: String? = null, var text: String = "",
    var textHtml: String? = null, var eventDate: Long = 0, var url: String = "", var eventImageUrl: String? = null,
    var like: Boolean = false
)
class Contact(var position: String = "", var name: String = "", var tel: String = "")
class IssueRecord(
    var id: Int = 0, var phone: String = "", var date: Long = 0, var problemDescription: String = "",
    var status: String = "1", var lat: String = "", var lon: String = "",
    var fileName: String? = null, var fileSize: Int = 0
) {
    val hasFile: Boolean get() = fileName != null
}
class SosRecord(val phone: String, val date: Long, val problemDescription: String, val lat: String, val lon: String)
class Sms(val from: String, val to: String, val text: String, val receivedAt: Long)
class Token(val token: String, val phone: String, @Volatile var expiresAt: Long)
class Payment(
    val id: String, val phone: String, val amount: BigDecimal, val description: String, val token: String,
    @Volatile var status: String
)

class Seed(
    var tokenLifetimeSeconds: Long = 3600, var smsNumber: String = "+70000000000",
    var users: List<User> = emptyList(), var passTypes: List<PassType> = emptyList(),
    var passes: List<SeedPass> = emptyList(), var issues: List<IssueRecord> = emptyList(),
    var contracts: Map<String, List<Contract>> = emptyMap(), var news: List<News> = emptyList(),
    var contacts: List<Contact> = emptyList(),
    /** Group ("weekdays", "saturday", "sunday") to direction ("Метро", "Потапово") to "HH:mm[ note]". */
    var timetable: Map<String, Map<String, List<String>>> = emptyMap()
)

/** What the server holds and has received; tests read these (and may set a payment's status). */
class StubState(seed: Seed) {
    @Volatile var tokenLifetimeSeconds: Long = seed.tokenLifetimeSeconds
    val smsNumber: String = seed.smsNumber
    val users: List<User> = seed.users
    val passTypes: List<PassType> = seed.passTypes
    val contracts: Map<String, List<Contract>> = seed.contracts
    val news: List<News> = seed.news
    val contacts: List<Contact> = seed.contacts
    val timetable = seed.timetable
    val passes = CopyOnWriteArrayList<Pass>()
    val issues = CopyOnWriteArrayList(seed.issues)
    val sos = CopyOnWriteArrayList<SosRecord>()
    val sms = CopyOnWriteArrayList<Sms>()
    /** Phone (login) to the code of its last login SMS. */
    val smsCodes = ConcurrentHashMap<String, String>()
    val tokens = ConcurrentHashMap<String, Token>()
    /** Registered push token to the phone it was registered for. */
    val pushTokens = ConcurrentHashMap<String, String>()
    val payments = CopyOnWriteArrayList<Payment>()
    /** "METHOD /path -> code" of every request answered, in order. */
    val requests = CopyOnWriteArrayList<String>()
    private val nextId = AtomicInteger(
        (seed.passes.map { it.id } + seed.issues.map { it.id } + 0).max() + 1
    )

    init {
        val now = System.currentTimeMillis()
        seed.passes.forEach {
            val type = passTypes.first { t -> t.id == it.type }
            passes += newPass(type, it.kvId, it.keyfld, it.userName, now - it.daysAgo * DAY_MS, it.completed, it.id)
        }
    }

    fun newId(): Int = nextId.getAndIncrement()

    fun newPass(type: PassType, kvId: Int, key: String, userName: String, regDate: Long, completed: Boolean, id: Int = newId()) =
        Pass(id, kvId, type.id, type.keyPrefix + key, type.type1, type.type2, regDate, regDate + type.days * DAY_MS, completed, userName)

    fun user(phone: String): User? = users.firstOrNull { it.phone == phone }

    /** Contracts of the agent codes on the user's addresses. */
    fun contractsOf(user: User): Map<String, List<Contract>> =
        user.addresses.map { it.codeAgent }.filter { it.isNotEmpty() }.distinct()
            .associateWith { contracts[it].orEmpty() }

    fun contractOf(user: User, code: String): Contract? =
        contractsOf(user).values.flatten().firstOrNull { it.contractCode == code }

    companion object {
        const val DAY_MS = 24L * 60 * 60 * 1000
        fun load(path: String): StubState =
            StubState(Gson().fromJson(File(path).readText(Charsets.UTF_8), Seed::class.java))
    }
}
