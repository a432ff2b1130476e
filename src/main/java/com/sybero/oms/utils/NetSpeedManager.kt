package com.sybero.oms.utils

import android.net.TrafficStats
import android.os.SystemClock

/**
 * 网速计算：两次调用之间收到的字节数
 */
class NetSpeedManager {

    private var mLastBytes = 0L
    private var mLastTime = 0L

    /**
     * KB/s received by [uid] since the previous call (0 on the first call). Where the device has
     * no per-uid count, the device's total is used.
     */
    fun getNetSpeed(uid: Int): Long {
        val uidBytes = TrafficStats.getUidRxBytes(uid)
        val bytes = if (uidBytes == TrafficStats.UNSUPPORTED.toLong()) TrafficStats.getTotalRxBytes() else uidBytes
        val now = SystemClock.elapsedRealtime()
        val speed = if (mLastTime == 0L || now <= mLastTime) 0 else (bytes - mLastBytes) * 1000 / (now - mLastTime) / 1024
        mLastBytes = bytes
        mLastTime = now
        return speed
    }
}
