/*
 * Holds the fields of a login response as an immutable value class; every field is non-null and
 * none has a default.
 */
package com.sybero.oms.data.resp

data class UserLoginResp(
    val companyId: String,
    val companyName: String,
    val id: String,
    val loginIp: String,
    val loginMode: Int,
    val loginTime: Long,
    val nickname: String,
    val openid: String,
    val peopleName: String,
    val portrait: String,
    val roleType: Int,
    val roleTypeName: String,
    val storageId: String,
    val storageName: String,
    val userId: String,
    val userPhone: String
)
