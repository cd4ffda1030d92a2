// Stand-in replacement for the app's server (its real one can't be had): answers ApiMelmetia's
// requests, the timetable and the login SMS gateway on 127.0.0.1, computed from StubState.
// Not a defect of the app. Run alone: main(port = 7888, seed = stubs/seed.json).
package com.melmetia.alpha.stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer(seedPath: String, private val requestedPort: Int = 0) {
    val state: StubState = StubState.load(seedPath)
    /** Called with each "METHOD /path -> code" line; main sets it to print. */
    var log: ((String) -> Unit)? = null
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()

    val port: Int get() = server?.address?.port ?: error("not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val busesUrl: String get() = "${baseUrl}scripts/mobile.raspisanie2.php"

    fun start(): StubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        s.executor = executor
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    private class Req(val ex: HttpExchange, val body: ByteArray, val args: List<String>, val user: User?) {
        val text get() = String(body, Charsets.UTF_8)
        fun json(): JsonObject = JsonParser.parseString(text).asJsonObject
        fun query() = decodeForm(ex.requestURI.rawQuery ?: "")
    }

    private class Resp(val code: Int, val body: String = "", val type: String = "application/json; charset=utf-8")

    private class Route(val method: String, path: String, val handler: (Req) -> Resp) {
        val regex = Regex(path)
        val oauth = "/oauth2/" in path
    }

    private val routes = listOf(
        Route("POST", "/v2/alpha/canLogin") { canLogin(it) },
        Route("POST", "/sms") { sms(it) },
        Route("POST", "/v2/oauth/token") { token(it) },
        Route("POST", "/v3/oauth2/alpha/addresses") { ok(it.user!!.addresses) },
        Route("POST", "/v2/oauth2/alpha/passes") { r -> ok(passesOf(r.user!!).map { passJson(it) }) },
        Route("POST", "/v2/oauth2/alpha/passesCount") { r -> ok(mapOf("count" to passesOf(r.user!!).count { !it.completed })) },
        Route("POST", "/v2/oauth2/alpha/createPass") { createPass(it) },
        Route("POST", "/v2/oauth2/alpha/copyPass") { copyPass(it) },
        Route("POST", "/v2/oauth2/alpha/issues") { r -> ok(state.issues.filter { it.phone == r.user!!.phone }.map { issueJson(it) }) },
        Route("POST", "/v2/oauth2/alpha/createIssue") { createIssue(it) },
        Route("POST", "/v3/oauth2/alpha/createIssue") { createSos(it) },
        Route("GET", "/v3/oauth2/alpha/contracts/([^/]+)") { contracts(it) },
        Route("GET", "/v3/oauth2/alpha/contractBills/([^/]+)") { bills(it) },
        Route("GET", "/v3/oauth2/alpha/contractPaymentsHistory/([^/]+)") { history(it) },
        Route("POST", "/v3/oauth2/alpha/payBill") { payBill(it) },
        Route("POST", "/v3/oauth2/alpha/getStatusBill/([^/]+)") { r ->
            state.payments.firstOrNull { it.id == r.args[0] && it.phone == r.user!!.phone }
                ?.let { ok(paymentJson(it)) } ?: fail(404, "payment_not_found")
        },
        Route("GET", "/payments/([^/]+)/confirm") { confirmPage(it) },
        Route("POST", "/v3/oauth2/alpha/events") { newsPage(it) },
        Route("GET", "/v2/oauth2/alpha/events/([^/]+)") { r ->
            state.news.firstOrNull { it.id.toString() == r.args[0] }?.let { ok(it) } ?: fail(404, "event_not_found")
        },
        Route("GET", "/v3/alpha/info/contacts") { ok(mapOf("contacts" to state.contacts)) },
        Route("POST", "/v3/oauth2/alpha/registerFirebase/([^/]+)") { r ->
            state.pushTokens[r.args[0]] = r.user!!.phone; Resp(200)
        },
        Route("POST", "/v3/oauth2/alpha/deleteFirebase") { r ->
            state.pushTokens.entries.removeIf { it.value == r.user!!.phone }; Resp(200)
        },
        Route("GET", "/scripts/mobile.raspisanie2.php") { ok(timetable()) },
    )

    private fun handle(ex: HttpExchange) {
        val resp = try {
            val body = ex.requestBody.readAllBytes()
            val path = ex.requestURI.rawPath
            val matches = routes.mapNotNull { r -> r.regex.matchEntire(path)?.let { r to it } }
            val (route, m) = matches.firstOrNull { it.first.method == ex.requestMethod }
                ?: return send(ex, if (matches.isEmpty()) fail(404, "not_found") else fail(405, "method_not_allowed"))
            val args = m.groupValues.drop(1).map { URLDecoder.decode(it.replace("+", "%2B"), Charsets.UTF_8) }
            if (route.oauth) {
                val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
                val token = state.tokens[bearer]
                when {
                    token == null -> fail(401, "invalid_token", "Access token is not valid")
                    System.currentTimeMillis() >= token.expiresAt -> fail(401, "invalid_token", "Access token expired")
                    else -> route.handler(Req(ex, body, args, state.user(token.phone)))
                }
            } else route.handler(Req(ex, body, args, null))
        } catch (e: Exception) {
            if (e is IllegalStateException || e is com.google.gson.JsonParseException || e is NumberFormatException ||
                e is UnsupportedOperationException) fail(400, "bad_request", e.message ?: "")
            else fail(500, "server_error", e.toString())
        }
        send(ex, resp)
    }

    private fun send(ex: HttpExchange, resp: Resp) {
        val line = "${ex.requestMethod} ${ex.requestURI.rawPath} -> ${resp.code}"
        state.requests += line
        log?.invoke(line)
        val bytes = resp.body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", resp.type)
        ex.responseHeaders.add("Cache-Control", "no-store")
        ex.sendResponseHeaders(resp.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    private fun ok(obj: Any) = Resp(200, gson.toJson(obj))
    private fun fail(code: Int, error: String, description: String = error) =
        Resp(code, gson.toJson(mapOf("error" to error, "error_description" to description)))

    // --- login: number check, SMS gateway, token ---

    private fun canLogin(r: Req): Resp {
        val phone = r.json().get("userName")?.asString.orEmpty()
        return if (state.user(phone) != null) Resp(200) else fail(403, "phone_not_found")
    }

    /** The phone network's side: form fields from, to, text of an SMS sent to the login number. */
    private fun sms(r: Req): Resp {
        val form = decodeForm(r.text)
        val from = form["from"].orEmpty().filter { it.isDigit() }
        val to = form["to"].orEmpty()
        val text = form["text"].orEmpty()
        if (to.filter { it.isDigit() } != state.smsNumber.filter { it.isDigit() }) return fail(404, "unknown_recipient")
        state.sms += Sms(from, to, text, System.currentTimeMillis())
        val code = Regex("Код для авторизации (\\d+)auth").matchEntire(text.trim())?.groupValues?.get(1)
            ?: return fail(400, "not_a_login_sms")
        if (state.user(from) == null) return fail(403, "phone_not_found")
        state.smsCodes[from] = code
        return Resp(200)
    }

    private fun token(r: Req): Resp {
        val form = decodeForm(r.text)
        if (form["grant_type"] != "password") return fail(400, "unsupported_grant_type")
        val phone = form["username"].orEmpty()
        val code = state.smsCodes[phone]
        if (state.user(phone) == null || code == null || code != form["password"]) return fail(401, "invalid_grant", "Bad credentials")
        val value = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        state.tokens[value] = Token(value, phone, System.currentTimeMillis() + state.tokenLifetimeSeconds * 1000)
        return ok(mapOf("access_token" to value, "token_type" to "bearer", "expires_in" to state.tokenLifetimeSeconds))
    }

    // --- passes ---

    private fun passesOf(user: User) = state.passes.filter { p -> user.addresses.any { it.id == p.kvId } }

    private fun passJson(p: Pass) = mapOf(
        "id" to p.id, "keyField" to p.keyField, "type1" to p.type1, "type2" to p.type2, "regDate" to p.regDate,
        "tillDate" to p.tillDate, "completed" to p.completed, "userName" to p.userName
    )

    private fun createPass(r: Req): Resp {
        val body = r.json()
        val kvId = body.get("kv_id")?.asInt
        val type = state.passTypes.firstOrNull { it.id == body.get("type")?.asInt }
        val key = body.get("keyfld")?.asString?.trim().orEmpty()
        val user = r.user!!
        val (code, message) = when {
            user.addresses.none { it.id == kvId } -> 403 to "Адрес не принадлежит пользователю"
            type == null -> 400 to "Неизвестный тип пропуска"
            key.isEmpty() -> 400 to "Не указаны данные пропуска"
            else -> {
                state.passes += state.newPass(type, kvId!!, key, user.name, System.currentTimeMillis(), false)
                200 to "Пропуск заказан"
            }
        }
        return ok(mapOf("code" to code, "message" to message))
    }

    private fun copyPass(r: Req): Resp {
        val user = r.user!!
        val old = passesOf(user).firstOrNull { it.id == r.json().get("id")?.asInt }
        val type = state.passTypes.firstOrNull { it.id == old?.typeId }
        val (err, msg) = when {
            old == null || type == null -> 404 to "Пропуск не найден"
            !old.completed -> 409 to "Пропуск ещё действует"
            else -> {
                val key = old.keyField.removePrefix(type.keyPrefix)
                state.passes += state.newPass(type, old.kvId, key, user.name, System.currentTimeMillis(), false)
                200 to "Пропуск заказан повторно"
            }
        }
        return ok(mapOf("err" to err, "msg" to msg))
    }

    // --- issues and SOS ---

    private fun issueJson(i: IssueRecord) = mapOf(
        "id" to i.id, "date" to i.date, "problemDescription" to i.problemDescription, "status" to i.status,
        "lat" to i.lat, "lon" to i.lon
    )

    private fun createIssue(r: Req): Resp {
        val type = r.ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(type)?.groupValues?.get(1)
        if (!type.startsWith("multipart/form-data") || boundary == null) return fail(400, "multipart_expected")
        val parts = parseMultipart(r.body, boundary)
        val params = parts.firstOrNull { it.name == "parameters" } ?: return fail(400, "parameters_missing")
        val p = JsonParser.parseString(String(params.data, Charsets.UTF_8)).asJsonObject
        val description = p.get("problemDescription")?.asString.orEmpty()
        if (description.isBlank()) return fail(400, "description_missing")
        val file = parts.firstOrNull { it.name == "files" }
        val issue = IssueRecord(
            state.newId(), r.user!!.phone, p.get("date")?.asLong ?: System.currentTimeMillis(), description,
            p.get("status")?.asString ?: "1", p.get("lat")?.asString.orEmpty(), p.get("lon")?.asString.orEmpty(),
            file?.let { it.fileName ?: "" }, file?.data?.size ?: 0
        )
        state.issues += issue
        return ok(mapOf("id" to issue.id))
    }

    private fun createSos(r: Req): Resp {
        val p = JsonParser.parseString(r.query()["parameters"] ?: return fail(400, "parameters_missing")).asJsonObject
        val lat = p.get("lat")?.asString.orEmpty()
        val lon = p.get("lon")?.asString.orEmpty()
        if (lat.isBlank() || lon.isBlank()) return fail(400, "location_missing")
        state.sos += SosRecord(r.user!!.phone, p.get("date")?.asLong ?: 0, p.get("problemDescription")?.asString.orEmpty(), lat, lon)
        return Resp(200)
    }

    private class Part(val name: String, val fileName: String?, val data: ByteArray)

    /** Simple multipart/form-data parser: headers of each part, then its bytes up to the next boundary. */
    private fun parseMultipart(body: ByteArray, boundary: String): List<Part> {
        val raw = String(body, Charsets.ISO_8859_1) // one char a byte, so offsets are byte offsets
        return raw.split("--$boundary").mapNotNull { chunk ->
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@mapNotNull null
            val headers = chunk.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            Part(name, fileName, chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    // --- contracts, bills, history, payments ---

    private fun debtOf(c: Contract) = c.bills.map { BigDecimal(it.debt) }.filter { it.signum() > 0 }.fold(BigDecimal.ZERO, BigDecimal::add)
    private fun money(v: BigDecimal) = v.setScale(2, RoundingMode.HALF_UP).toPlainString()

    private fun contracts(r: Req): Resp {
        val list = state.contractsOf(r.user!!)[r.args[0]] ?: return fail(404, "agent_not_found")
        return ok(mapOf(
            "contracts" to list.map {
                val debt = debtOf(it)
                mapOf(
                    "contractCode" to it.contractCode, "contractName" to it.contractName,
                    "payType" to if (debt.signum() > 0) "задолженность" else "оплачено", "payment" to money(debt)
                )
            },
            "debt" to money(list.map { debtOf(it) }.fold(BigDecimal.ZERO, BigDecimal::add))
        ))
    }

    private fun bills(r: Req): Resp {
        val c = state.contractOf(r.user!!, r.args[0]) ?: return fail(404, "contract_not_found")
        return ok(mapOf("bills" to c.bills.filter { BigDecimal(it.debt).signum() > 0 }, "debt" to money(debtOf(c))))
    }

    private fun history(r: Req): Resp =
        state.contractOf(r.user!!, r.args[0])?.let { ok(it.history) } ?: fail(404, "contract_not_found")

    private fun paymentJson(p: Payment) = mapOf(
        "id" to p.id, "status" to p.status, "confirmation" to mapOf("confirmation_url" to "${baseUrl}payments/${p.id}/confirm")
    )

    private fun payBill(r: Req): Resp {
        val body = r.json()
        val amount = body.get("amount")?.asBigDecimal
        val token = body.get("payment_token")?.asString.orEmpty()
        if (amount == null || amount.signum() <= 0 || token.isBlank()) return fail(400, "invalid_payment")
        val p = Payment(UUID.randomUUID().toString(), r.user!!.phone, amount, body.get("description")?.asString.orEmpty(), token, "pending")
        state.payments += p
        return ok(paymentJson(p))
    }

    private fun confirmPage(r: Req): Resp {
        val p = state.payments.firstOrNull { it.id == r.args[0] }
            ?: return Resp(404, "<html><body><p>Платёж не найден</p></body></html>", "text/html; charset=utf-8")
        val html = "<html><head><meta charset=\"utf-8\"><title>Подтверждение платежа</title></head><body>" +
            "<h1>Подтверждение платежа</h1><p>${esc(p.description)}</p><p>Сумма: ${money(p.amount)} ₽</p>" +
            "<p>Статус: ${esc(p.status)}</p></body></html>"
        return Resp(200, html, "text/html; charset=utf-8")
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    // --- news, timetable ---

    private fun newsPage(r: Req): Resp {
        val body = r.json()
        val page = body.get("page")?.asInt ?: 0
        val size = body.get("size")?.asInt ?: 0
        if (page < 0 || size <= 0) return fail(400, "invalid_page")
        val sorted = state.news.sortedByDescending { it.eventDate }
        val total = (sorted.size + size - 1) / size
        return ok(mapOf("total" to total, "event" to sorted.drop(page * size).take(size)))
    }

    /** today/tomorrow/aftertomorrow from the seed's weekday group for each real date. */
    private fun timetable(): Map<String, Any> {
        val today = LocalDate.now()
        return listOf("today", "tomorrow", "aftertomorrow").withIndex().associate { (i, key) ->
            val group = when (today.plusDays(i.toLong()).dayOfWeek) {
                DayOfWeek.SATURDAY -> "saturday"
                DayOfWeek.SUNDAY -> "sunday"
                else -> "weekdays"
            }
            key to listOf("Метро", "Потапово").associateWith { dir ->
                state.timetable[group]?.get(dir).orEmpty().sorted().map { mapOf("displaytime" to it, "time" to it.take(5)) }
            }
        }
    }

    companion object {
        fun decodeForm(s: String): Map<String, String> = s.split("&").filter { it.isNotEmpty() }.associate {
            val kv = it.split("=", limit = 2)
            URLDecoder.decode(kv[0], Charsets.UTF_8) to URLDecoder.decode(kv.getOrElse(1) { "" }, Charsets.UTF_8)
        }
    }
}

fun main(args: Array<String>) {
    val server = StubServer(args.getOrElse(1) { "stubs/seed.json" }, args.getOrNull(0)?.toInt() ?: 7888)
    server.log = { println(it) }
    server.start()
    println("Stand-in server: ${server.baseUrl}")
    println("Timetable: ${server.busesUrl}")
    println("SMS gateway: POST ${server.baseUrl}sms (form: from, to, text)")
    Thread.currentThread().join()
}
