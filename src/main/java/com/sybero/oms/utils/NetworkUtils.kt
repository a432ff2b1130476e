package com.sybero.oms.utils

import com.sybero.oms.data.bean.PingResult

/**
 * 网络工具
 */
object NetworkUtils {

    /**
     * 测速时 ping 的主机
     */
    var pingHost = "www.baidu.com"

    private val TIME_REGEX = Regex("time[=<]([0-9.]+) ?ms")

    /**
     * Pings [pingHost] once with the system ping: the round trip in ms as text when it answers.
     */
    fun ping(): PingResult {
        return try {
            val process = ProcessBuilder("ping", "-c", "1", "-W", "2", pingHost).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().use { it.readText() }
            val time = TIME_REGEX.find(output)?.groupValues?.get(1)
            if (process.waitFor() == 0 && time != null) PingResult(true, time) else PingResult(false)
        } catch (e: Exception) {
            PingResult(false)
        }
    }
}
